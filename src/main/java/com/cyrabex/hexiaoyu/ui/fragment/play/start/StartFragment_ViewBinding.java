/*
 * Finds the top bar, picture and video views for StartFragment in its inflated layout and nulls
 * them again on unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.start;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class StartFragment_ViewBinding implements Unbinder {
  private StartFragment target;

  @UiThread
  public StartFragment_ViewBinding(StartFragment target, View source) {
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.picture_iv = Utils.findRequiredViewAsType(source, R.id.picture_iv, "field 'picture_iv'", ImageView.class);
    // Each lookup throws if the id is absent from source or the view is not of the given type.
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoViewCell.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartFragment target = this.target;
    // A second unbind call throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarview = null;
    target.picture_iv = null;
    target.video_view = null;
  }
}
