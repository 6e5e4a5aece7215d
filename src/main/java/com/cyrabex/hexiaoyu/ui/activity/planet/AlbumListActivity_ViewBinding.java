/*
 * Uses ButterKnife to bind the album list activity's view fields and back button. The constructor
 * finds each required view by id and casts it, then connects iv_back's click to activity.onClick
 * through a debouncing listener. unbind() nulls the fields and detaches that listener; it throws
 * if called a second time.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class AlbumListActivity_ViewBinding implements Unbinder {
    private AlbumListActivity activity;

    /**
     * This is kept so unbind can remove the click listener it set.
     */
    private View backView;

    public AlbumListActivity_ViewBinding(AlbumListActivity activity, View source) {
        this.activity = activity;
        activity.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        activity.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
        activity.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        activity.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        activity.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        View view;
        // The message names the handler method, so a missing iv_back fails with a reference to
        // onClick.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks before they reach the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AlbumListActivity target = this.activity;
        // Clearing twice throws instead of touching an activity that is no longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.iv_bg = null;
        target.iv_user_head = null;
        target.tv_user_name = null;
        target.tv_num = null;
        target.recyclerview = null;

        // The listener is detached so the back view no longer refers to this binding or the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
