/*
 * Binds the eight view fields of a FollowReadFragment by their layout ids from a source view, and
 * fails if any view is missing or of the wrong type. unbind sets those fields and the stored
 * target to null, and a second call throws.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.view.play.VoiceScoreView;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class FollowReadFragment_ViewBinding implements Unbinder {
  private FollowReadFragment target;

  @UiThread
  public FollowReadFragment_ViewBinding(FollowReadFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the id is absent or the view cannot be
    // cast to the given class.
    target.rool_layout = Utils.findRequiredViewAsType(source, R.id.rool_layout, "field 'rool_layout'", RelativeLayout.class);
    target.topBarViewWithProgress = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topBarViewWithProgress'", TopBarViewWithProgress.class);
    target.picture_iv = Utils.findRequiredViewAsType(source, R.id.picture_iv, "field 'picture_iv'", ImageView.class);
    target.words_tv = Utils.findRequiredViewAsType(source, R.id.words_tv, "field 'words_tv'", KTVTextView.class);
    target.record_view = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'record_view'", RecordView.class);
    target.replay_tv = Utils.findRequiredViewAsType(source, R.id.replay_tv, "field 'replay_tv'", TextView.class);
    target.view_voice_score = Utils.findRequiredViewAsType(source, R.id.view_voice_score, "field 'view_voice_score'", VoiceScoreView.class);
    // Fetched as a plain View, so no cast is checked for this field.
    target.score_tips_view = Utils.findRequiredView(source, R.id.score_tips_view, "field 'score_tips_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowReadFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment callbacks must check these fields before using them.
    target.rool_layout = null;
    target.topBarViewWithProgress = null;
    target.picture_iv = null;
    target.words_tv = null;
    target.record_view = null;
    target.replay_tv = null;
    target.view_voice_score = null;
    target.score_tips_view = null;
  }
}
