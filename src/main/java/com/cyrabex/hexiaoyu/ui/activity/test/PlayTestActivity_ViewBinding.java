/*
 * Assigns and clears PlayTestActivity's view fields. The constructor finds each required id in
 * source. Only video_view is cast to VideoViewCell, and the five buttons stay plain Views. unbind
 * nulls every field after dropping target. The lookups run in a different order from the field
 * declarations, which has no effect because each is independent.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;

public class PlayTestActivity_ViewBinding implements Unbinder {
  private PlayTestActivity target;

  @UiThread
  public PlayTestActivity_ViewBinding(PlayTestActivity target, View source) {
    this.target = target;

    target.play_audio_btn = Utils.findRequiredView(source, R.id.play_audio_btn, "field 'play_audio_btn'");
    target.play_video_btn = Utils.findRequiredView(source, R.id.play_video_btn, "field 'play_video_btn'");
    target.pause_btn = Utils.findRequiredView(source, R.id.pause_btn, "field 'pause_btn'");
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoViewCell.class);
    target.continue_play_btn = Utils.findRequiredView(source, R.id.continue_play_btn, "field 'continue_play_btn'");
    target.stop_btn = Utils.findRequiredView(source, R.id.stop_btn, "field 'stop_btn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayTestActivity target = this.target;
    // After the first unbind target is null, so any further call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play_audio_btn = null;
    target.play_video_btn = null;
    target.pause_btn = null;
    target.video_view = null;
    target.continue_play_btn = null;
    target.stop_btn = null;
  }
}
