/*
 * Looks up MyPreviewActivity's zoomable image view and video view by id in the source view, checks
 * each against its class, and nulls both fields on unbind.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MyPreviewActivity_ViewBinding implements Unbinder {
  private MyPreviewActivity target;

  @UiThread
  public MyPreviewActivity_ViewBinding(MyPreviewActivity target, View source) {
    this.target = target;

    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageViewTouch.class);
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoViewCell.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPreviewActivity target = this.target;
    // The target is nulled before the fields are cleared, so unbind works only once and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_view = null;
    target.video_view = null;
  }
}
