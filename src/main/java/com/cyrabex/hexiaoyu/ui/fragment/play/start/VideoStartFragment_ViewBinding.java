/*
 * Finds the root, top bar and video views for VideoStartFragment and nulls them on unbind.
 * root_view is bound as a ViewGroup and is the container the fragment passes to showLoading.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.start;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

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

    // Any missing id or mismatched type makes the lookup throw, and the error names the quoted
    // field.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoViewCell.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoStartFragment target = this.target;
    // target is cleared before the fields, so calling unbind twice throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.topbarview = null;
    target.video_view = null;
  }
}
