/*
 * Assigns each @BindView field of ChineseCourseDetailActivity from the view tree under a given
 * root, and clears those fields again on unbind. The constructor must run before the activity uses
 * any of these fields. Each lookup is a required one, so a missing id or a view of the wrong class
 * fails when binding happens, not later as a null. unbind drops its own reference to the activity
 * first, so a second call throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

public class ChineseCourseDetailActivity_ViewBinding implements Unbinder {
    private ChineseCourseDetailActivity target;

    @UiThread
    public ChineseCourseDetailActivity_ViewBinding(ChineseCourseDetailActivity target, View source) {
        this.target = target;

        // The quoted field descriptions are only used in ButterKnife's error message when a view
        // is missing or has the wrong class.
        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", IRecyclerView.class);
        target.download_iv = Utils.findRequiredViewAsType(source, R.id.download_iv, "field 'download_iv'", ImageView.class);
        target.downloading_iv = Utils.findRequiredViewAsType(source, R.id.downloading_iv, "field 'downloading_iv'", ImageView.class);
        target.download_tv = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'download_tv'", TextView.class);
        target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
        // These four fields are declared as plain View, so no class check applies to them.
        target.achievement_lock_iv = Utils.findRequiredView(source, R.id.achievement_lock_iv, "field 'achievement_lock_iv'");
        target.fl_transcript = Utils.findRequiredView(source, R.id.fl_transcript, "field 'fl_transcript'");
        target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.activity_tips_ll = Utils.findRequiredView(source, R.id.activity_tips_ll, "field 'activity_tips_ll'");
        target.homeword_tv = Utils.findRequiredViewAsType(source, R.id.homeword_tv, "field 'homeword_tv'", TextView.class);
        target.downloadRoot = Utils.findRequiredViewAsType(source, R.id.download_root, "field 'downloadRoot'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChineseCourseDetailActivity target = this.target;
        // A non-null target is the only evidence that bindings are still live; after the first
        // unbind it is null and any further call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is set back to null, so using the activity's views after unbind gives a
        // NullPointerException.
        target.topbarview = null;
        target.recyclerview = null;
        target.download_iv = null;
        target.downloading_iv = null;
        target.download_tv = null;
        target.tips_tv = null;
        target.achievement_lock_iv = null;
        target.fl_transcript = null;
        target.root_view = null;
        target.activity_tips_ll = null;
        target.homeword_tv = null;
        target.downloadRoot = null;
    }
}
