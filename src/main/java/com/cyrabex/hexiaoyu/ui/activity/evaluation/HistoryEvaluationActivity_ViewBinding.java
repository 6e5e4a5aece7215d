/*
 * Finds and type-checks the six views HistoryEvaluationActivity uses from a root view, and makes
 * the back icon call onViewClicked. unbind, which may run only once, nulls every field and
 * detaches the click listener.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cyrabex.hexiaoyu.R;

public class HistoryEvaluationActivity_ViewBinding implements Unbinder {
    private HistoryEvaluationActivity target;

    private View backIvView;

    public HistoryEvaluationActivity_ViewBinding(final HistoryEvaluationActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        // findRequiredView is used for back_iv because the same view both fills backIv and takes
        // the listener, and the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        backIvView = view;
        // The debouncing listener ignores rapid repeat taps on the back icon.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.historyIv = Utils.findRequiredViewAsType(source, R.id.history_iv, "field 'historyIv'", ImageView.class);
        target.historyTv = Utils.findRequiredViewAsType(source, R.id.history_tv, "field 'historyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryEvaluationActivity target = this.target;
        // A second unbind throws instead of silently nulling the fields of an activity it no
        // longer references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewpager = null;
        target.backIv = null;
        target.titleTv = null;
        target.historyIv = null;
        target.historyTv = null;

        // backIvView holds the view itself, so the listener can be removed after backIv has been
        // cleared.
        backIvView.setOnClickListener(null);
        backIvView = null;
    }
}
