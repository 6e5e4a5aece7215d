/*
 * Binds each view field of SentenceFragment to its view in the given root by id when constructed,
 * and sets them all back to null on unbind. The findRequired helpers fail with the quoted field
 * name if a view is missing or has the wrong type.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class SentenceFragment_ViewBinding implements Unbinder {
  private SentenceFragment target;

  /**
   * Every field is assigned here, so all of the fragment's bound views are set once this returns.
   */
  @UiThread
  public SentenceFragment_ViewBinding(SentenceFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field 'guide_play_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.pic_iv = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'pic_iv'", RoundedImageView.class);
    target.flexbox_layout = Utils.findRequiredViewAsType(source, R.id.flexbox_layout, "field 'flexbox_layout'", FlexboxLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.curtain_iv_left = Utils.findRequiredView(source, R.id.curtain_iv_left, "field 'curtain_iv_left'");
    target.curtain_iv_right = Utils.findRequiredView(source, R.id.curtain_iv_right, "field 'curtain_iv_right'");
    target.center_content_rl = Utils.findRequiredView(source, R.id.center_content_rl, "field 'center_content_rl'");
    target.yellow_blackboard_view = Utils.findRequiredView(source, R.id.yellow_blackboard_view, "field 'yellow_blackboard_view'");
    target.right_hand_iv = Utils.findRequiredViewAsType(source, R.id.right_hand_iv, "field 'right_hand_iv'", LottieAnimationView.class);
    target.audio_play_iv = Utils.findRequiredViewAsType(source, R.id.audio_play_iv, "field 'audio_play_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceFragment target = this.target;
    // A second unbind call throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what the fragment's null checks on curtain_iv_left, center_content_rl
    // and root_view rely on after the view is gone.
    target.root_view = null;
    target.topbarview = null;
    target.guide_play_iv = null;
    target.title_tv = null;
    target.pic_iv = null;
    target.flexbox_layout = null;
    target.recyclerview = null;
    target.curtain_iv_left = null;
    target.curtain_iv_right = null;
    target.center_content_rl = null;
    target.yellow_blackboard_view = null;
    target.right_hand_iv = null;
    target.audio_play_iv = null;
  }
}
