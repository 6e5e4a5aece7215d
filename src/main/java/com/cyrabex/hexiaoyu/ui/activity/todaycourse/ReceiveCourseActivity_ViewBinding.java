/*
 * Finds the receive text view and the course list in the source view and stores them in
 * ReceiveCourseActivity's fields. unbind nulls those fields and the target, and can succeed only
 * once.
 */
package com.cyrabex.hexiaoyu.ui.activity.todaycourse;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class ReceiveCourseActivity_ViewBinding implements Unbinder {
  private ReceiveCourseActivity target;

  /**
   * Must run on the main thread, since it reads views from the live hierarchy.
   */
  @UiThread
  public ReceiveCourseActivity_ViewBinding(ReceiveCourseActivity target, View source) {
    this.target = target;

    // If either id is absent or of the wrong type, findRequiredViewAsType throws an exception
    // naming the field, so the activity never runs with these fields null.
    target.receive_tv = Utils.findRequiredViewAsType(source, R.id.receive_tv, "field 'receive_tv'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  /**
   * An override of unbind must call this version, or the fields and the target are never cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReceiveCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receive_tv = null;
    target.recycleView = null;
  }
}
