/*
 * Binds the teacher RecyclerView (id rv_head_teacher) into head_teacher_rv, failing if it is
 * missing or not a RecyclerView, and nulls it on unbind.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class HeadTeacherListActivity_ViewBinding implements Unbinder {
  private HeadTeacherListActivity target;

  @UiThread
  public HeadTeacherListActivity_ViewBinding(HeadTeacherListActivity target, View source) {
    this.target = target;

    target.head_teacher_rv = Utils.findRequiredViewAsType(source, R.id.rv_head_teacher, "field 'head_teacher_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null.
    HeadTeacherListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_teacher_rv = null;
  }
}
