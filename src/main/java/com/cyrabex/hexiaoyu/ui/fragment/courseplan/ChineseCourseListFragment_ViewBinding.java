/*
 * Binds the fragment's recyclerview and root_view fields from the inflated layout, and sets them
 * back to null on unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;

public class ChineseCourseListFragment_ViewBinding implements Unbinder {
  private ChineseCourseListFragment target;

  @UiThread
  public ChineseCourseListFragment_ViewBinding(ChineseCourseListFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequired lookups throw if the layout lacks the id, so a renamed view fails
    // here at bind time.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RefreshRecyclerView.class);
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChineseCourseListFragment target = this.target;
    // Calling unbind a second time throws, because the target was already cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.root_view = null;
  }
}
