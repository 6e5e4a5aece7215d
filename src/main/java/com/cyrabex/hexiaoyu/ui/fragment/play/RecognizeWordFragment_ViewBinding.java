/*
 * Binds eight views of RecognizeWordFragment's layout to the fragment's fields and clears them
 * again. The constructor looks up each view by id in the source view and assigns it to the target,
 * casting five of them to their declared types. unbind nulls the same fields and works only once,
 * because it drops its own reference to the target first.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class RecognizeWordFragment_ViewBinding implements Unbinder {
  private RecognizeWordFragment target;

  @UiThread
  public RecognizeWordFragment_ViewBinding(RecognizeWordFragment target, View source) {
    this.target = target;
    // Each lookup puts the quoted field description in its failure message if the id is missing or
    // has the wrong type, so a broken layout fails at bind time, not later as a null field.
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.fullscreen_iv = Utils.findRequiredViewAsType(source, R.id.fullscreen_iv, "field 'fullscreen_iv'", ImageView.class);
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.xiaoyu_speak_layout = Utils.findRequiredView(source, R.id.xiaoyu_speak_layout, "field 'xiaoyu_speak_layout'");
    target.xiaoyu_speak_anim_iv = Utils.findRequiredViewAsType(source, R.id.xiaoyu_speak_anim_iv, "field 'xiaoyu_speak_anim_iv'", LottieAnimationView.class);
    target.xiaoyu_static_iv = Utils.findRequiredViewAsType(source, R.id.xiaoyu_static_iv, "field 'xiaoyu_static_iv'", ImageView.class);
    target.next_iv = Utils.findRequiredView(source, R.id.next_iv, "field 'next_iv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecognizeWordFragment target = this.target;
    // A second unbind call finds target already null and throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.root_view = null;
    target.fullscreen_iv = null;
    target.topbarview = null;
    target.recyclerview = null;
    target.xiaoyu_speak_layout = null;
    target.xiaoyu_speak_anim_iv = null;
    target.xiaoyu_static_iv = null;
    target.next_iv = null;
  }
}
