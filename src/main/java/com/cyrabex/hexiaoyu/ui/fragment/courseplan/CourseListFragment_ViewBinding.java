/*
 * Connects the fragment's pull-to-refresh list field to its view under the fragment's root, and
 * clears it on unbind, which throws if called twice.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;

public class CourseListFragment_ViewBinding implements Unbinder {
  private CourseListFragment target;

  @UiThread
  public CourseListFragment_ViewBinding(
          CourseListFragment target, View source) {
    this.target = target;

    // The id must resolve to a RefreshRecyclerView here, while the activities bind the same id
    // name to other list classes.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerview = null;
  }
}
