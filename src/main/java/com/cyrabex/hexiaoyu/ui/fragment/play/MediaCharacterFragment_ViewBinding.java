/*
 * Binds six views from a MediaCharacterFragment's inflated layout into that fragment's fields, and
 * clears them again. The constructor looks up each view by id in the source view and fails on a
 * missing or wrongly typed view. unbind nulls the same fields and may run only once per binding.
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

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class MediaCharacterFragment_ViewBinding implements Unbinder {
  private MediaCharacterFragment target;

  @UiThread
  public MediaCharacterFragment_ViewBinding(MediaCharacterFragment target, View source) {
    this.target = target;

    // Butterknife's findRequiredView throws when the id is absent from the source view, and the
    // quoted field name is used in that error message.
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field 'guide_play_iv'", ImageView.class);
    target.question_play_recyclerView = Utils.findRequiredViewAsType(source, R.id.question_play_recyclerView, "field 'question_play_recyclerView'", RecyclerView.class);
    target.mAnswerRecyclerview = Utils.findRequiredViewAsType(source, R.id.answer_recyclerview, "field 'mAnswerRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaCharacterFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call hits this check
    // and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.topbarview = null;
    target.title_tv = null;
    target.guide_play_iv = null;
    target.question_play_recyclerView = null;
    target.mAnswerRecyclerview = null;
  }
}
