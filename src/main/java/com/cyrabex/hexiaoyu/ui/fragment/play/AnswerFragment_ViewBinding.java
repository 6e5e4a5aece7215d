/*
 * Binds the six view fields of AnswerFragment from its root view and sets them back to null on
 * unbind. Binding must happen before initView, since its setup code reads these fields.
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

public class AnswerFragment_ViewBinding implements Unbinder {
  private AnswerFragment target;

  @UiThread
  public AnswerFragment_ViewBinding(AnswerFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type.
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.answer_recyclerview = Utils.findRequiredViewAsType(source, R.id.answer_recyclerview, "field 'answer_recyclerview'", RecyclerView.class);
    target.question_tv = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'question_tv'", TextView.class);
    target.question_iv = Utils.findRequiredViewAsType(source, R.id.question_iv, "field 'question_iv'", ImageView.class);
    target.question_play_iv = Utils.findRequiredViewAsType(source, R.id.question_play_iv, "field 'question_play_iv'", ImageView.class);
    // rool_layout is kept as a plain View, which is the type AnswerFragment passes to
    // SuccessPopup.
    target.rool_layout = Utils.findRequiredView(source, R.id.rool_layout, "field 'rool_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topbarview = null;
    target.answer_recyclerview = null;
    target.question_tv = null;
    target.question_iv = null;
    target.question_play_iv = null;
    target.rool_layout = null;
  }
}
