/*
 * ButterKnife binding for EvaluationActivity. The constructor looks up each bound view by id,
 * assigns it to the activity's field and attaches debounced click listeners to the three views
 * that route to onViewClicked. It keeps those three views so that unbind can detach their
 * listeners after clearing the activity's fields.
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

public class EvaluationActivity_ViewBinding implements Unbinder {

    private EvaluationActivity target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View backIvView;
    private View historyIvView;
    private View historyTvView;

    public EvaluationActivity_ViewBinding(EvaluationActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        View view;
        // The description string is used in the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        backIvView = view;
        // ButterKnife's debouncing listener passes a click to onViewClicked but drops rapid
        // repeats.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The title needs no listener, so it is only found and assigned.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.history_iv, "field 'historyIv' and method 'onViewClicked'");
        target.historyIv = Utils.castView(view, R.id.history_iv, "field 'historyIv'", ImageView.class);
        historyIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.history_tv, "field 'historyTv' and method 'onViewClicked'");
        target.historyTv = Utils.castView(view, R.id.history_tv, "field 'historyTv'", TextView.class);
        historyTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        EvaluationActivity target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewpager = null;
        target.backIv = null;
        target.titleTv = null;
        target.historyIv = null;
        target.historyTv = null;

        // Each listener captures the activity, so removing them stops the views from keeping it
        // reachable after unbind.
        backIvView.setOnClickListener(null);
        backIvView = null;
        historyIvView.setOnClickListener(null);
        historyIvView = null;
        historyTvView.setOnClickListener(null);
        historyTvView = null;
    }

}
