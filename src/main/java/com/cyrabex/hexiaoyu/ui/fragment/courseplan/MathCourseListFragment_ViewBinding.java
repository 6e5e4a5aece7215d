/*
 * Binds MathCourseListFragment's list and root view fields by id and nulls them on unbind.
 * Unbinding twice throws.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class MathCourseListFragment_ViewBinding implements Unbinder {
  private MathCourseListFragment target;

  @UiThread
  public MathCourseListFragment_ViewBinding(MathCourseListFragment target, View source) {
    this.target = target;

    // Required lookups throw, naming the field, when the id is missing or the view has another
    // type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MathCourseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.root_view = null;
  }
}
