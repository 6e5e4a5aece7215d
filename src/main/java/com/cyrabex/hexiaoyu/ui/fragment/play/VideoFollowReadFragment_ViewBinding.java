/*
 * Binds the five views used by VideoFollowReadFragment and clears them again. The layout id
 * topbarview goes to the field topBarViewWithProgress. replay_iv is looked up as a plain View with
 * no type check, while the other four must match their declared classes. unbind nulls the same
 * five fields and throws if it is called twice.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.play.VoiceScoreView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class VideoFollowReadFragment_ViewBinding implements Unbinder {
  private VideoFollowReadFragment target;

  @UiThread
  public VideoFollowReadFragment_ViewBinding(VideoFollowReadFragment target, View source) {
    this.target = target;

    target.rool_layout = Utils.findRequiredViewAsType(source, R.id.rool_layout, "field 'rool_layout'", RelativeLayout.class);
    target.topBarViewWithProgress = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topBarViewWithProgress'", TopBarViewWithProgress.class);
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoViewCell.class);
    // findRequiredView only checks that the id exists, because the field's type is just View.
    target.replay_iv = Utils.findRequiredView(source, R.id.replay_iv, "field 'replay_iv'");
    target.view_voice_score = Utils.findRequiredViewAsType(source, R.id.view_voice_score, "field 'view_voice_score'", VoiceScoreView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFollowReadFragment target = this.target;
    // Clearing target first means a second call fails here before touching any fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rool_layout = null;
    target.topBarViewWithProgress = null;
    target.video_view = null;
    target.replay_iv = null;
    target.view_voice_score = null;
  }
}
