/*
 * Attaches a VideoStartFragment's two views. The constructor looks up topbarview and video_view by
 * id under source and assigns them to the fragment's fields. Utils.findRequiredViewAsType throws
 * if an id is missing or the view has a different type.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class VideoStartFragment_ViewBinding implements Unbinder {
    private VideoStartFragment target;

    @UiThread
    public VideoStartFragment_ViewBinding(VideoStartFragment target, View source) {
        this.target = target;

        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoViewCell.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoStartFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbarview = null;
        target.video_view = null;
    }
}
