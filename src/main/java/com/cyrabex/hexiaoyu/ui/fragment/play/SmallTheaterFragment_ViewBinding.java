/*
 * Binds SmallTheaterFragment's view fields to views in its layout by id and clears them again. The
 * constructor looks up each id under source and fails, with a message naming the field, when a
 * view is missing or has the wrong type. unbind nulls the same fields and works only once per
 * binding.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class SmallTheaterFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as cleared.
   */
  private SmallTheaterFragment target;

  @UiThread
  public SmallTheaterFragment_ViewBinding(SmallTheaterFragment target, View source) {
    this.target = target;

    target.rool_layout = Utils.findRequiredViewAsType(source, R.id.rool_layout, "field 'rool_layout'", RelativeLayout.class);
    target.topBarViewWithProgress = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topBarViewWithProgress'", TopBarViewWithProgress.class);
    target.picture_iv = Utils.findRequiredViewAsType(source, R.id.picture_iv, "field 'picture_iv'", ImageView.class);
    target.words_tv = Utils.findRequiredViewAsType(source, R.id.words_tv, "field 'words_tv'", KTVTextView.class);
    target.role1_iv = Utils.findRequiredViewAsType(source, R.id.role1_iv, "field 'role1_iv'", ImageView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.mike_anim = Utils.findRequiredViewAsType(source, R.id.mike_anim, "field 'mike_anim'", LottieAnimationView.class);
    target.record_view = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'record_view'", RecordView.class);
    target.bg_iv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bg_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallTheaterFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind fails at the
    // check above.
    this.target = null;

    target.rool_layout = null;
    target.topBarViewWithProgress = null;
    target.picture_iv = null;
    target.words_tv = null;
    target.role1_iv = null;
    target.head_iv = null;
    target.mike_anim = null;
    target.record_view = null;
    target.bg_iv = null;
  }
}
