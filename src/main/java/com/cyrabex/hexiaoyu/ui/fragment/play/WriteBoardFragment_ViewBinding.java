/*
 * Connects WriteBoardFragment's annotated view fields to views found by id in an inflated layout
 * and later clears them. The constructor fills every field from the source view; unbind nulls the
 * same fields and drops the target, so it can run only once.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.ui.view.write.PaletteView;

public class WriteBoardFragment_ViewBinding implements Unbinder {
  private WriteBoardFragment target;

  @UiThread
  public WriteBoardFragment_ViewBinding(WriteBoardFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.words_recyclerview = Utils.findRequiredViewAsType(source, R.id.words_recyclerview, "field 'words_recyclerview'", RecyclerView.class);
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.board_rl = Utils.findRequiredView(source, R.id.board_rl, "field 'board_rl'");
    target.write_board_view = Utils.findRequiredViewAsType(source, R.id.write_board_view, "field 'write_board_view'", PaletteView.class);
    target.cancel_back_tv = Utils.findRequiredViewAsType(source, R.id.cancel_back_tv, "field 'cancel_back_tv'", TextView.class);
    target.clear_tv = Utils.findRequiredViewAsType(source, R.id.clear_tv, "field 'clear_tv'", TextView.class);
    target.submit_tv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    target.submit_anim = Utils.findRequiredViewAsType(source, R.id.submit_anim, "field 'submit_anim'", LottieAnimationView.class);
    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteBoardFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the fragment from holding the released view hierarchy.
    target.root_view = null;
    target.words_recyclerview = null;
    target.topbarview = null;
    target.board_rl = null;
    target.write_board_view = null;
    target.cancel_back_tv = null;
    target.clear_tv = null;
    target.submit_tv = null;
    target.submit_anim = null;
    target.photo_iv = null;
    target.scrollView = null;
  }
}
