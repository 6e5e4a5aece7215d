/*
 * Looks up the twelve views that HomeworkActivity reads by id in the given source view and stores
 * them in its fields, then on unbind clears those same fields so the activity no longer holds
 * them. The constructor does every lookup at once, and a missing id or a view of the wrong class
 * makes that lookup throw, so the layout must hold every id listed here.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class HomeworkActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private HomeworkActivity target;

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target, View source) {
    this.target = target;

    // rool_layout, comment_fl and submit_fl are kept as plain View, so any view class under those
    // ids is accepted; the other nine are checked against TextView or RecyclerView.
    target.rool_layout = Utils.findRequiredView(source, R.id.rool_layout, "field 'rool_layout'");
    target.guide_tv = Utils.findRequiredViewAsType(source, R.id.guide_tv, "field 'guide_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.small_title_tv = Utils.findRequiredViewAsType(source, R.id.small_title_tv, "field 'small_title_tv'", TextView.class);
    target.comment_tv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'comment_tv'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.comment_fl = Utils.findRequiredView(source, R.id.comment_fl, "field 'comment_fl'");
    target.submit_fl = Utils.findRequiredView(source, R.id.submit_fl, "field 'submit_fl'");
    target.submit_tv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
    target.correct_tv = Utils.findRequiredViewAsType(source, R.id.correct_tv, "field 'correct_tv'", TextView.class);
    target.coach_tv = Utils.findRequiredViewAsType(source, R.id.coach_tv, "field 'coach_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkActivity target = this.target;
    // Unbind may run only once: the field is read and nulled before the activity's fields are
    // cleared, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rool_layout = null;
    target.guide_tv = null;
    target.title_tv = null;
    target.small_title_tv = null;
    target.comment_tv = null;
    target.recyclerview = null;
    target.comment_fl = null;
    target.submit_fl = null;
    target.submit_tv = null;
    target.tips_tv = null;
    target.correct_tv = null;
    target.coach_tv = null;
  }
}
