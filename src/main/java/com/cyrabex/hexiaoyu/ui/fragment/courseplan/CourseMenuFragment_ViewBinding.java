/*
 * Finds the menu list and the content frame by id in the fragment's view and assigns them to its
 * fields; unbind sets those fields back to null.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class CourseMenuFragment_ViewBinding implements Unbinder {
  private CourseMenuFragment target;

  public CourseMenuFragment_ViewBinding(CourseMenuFragment target, View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseMenuFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.recyclerview = null;
  }
}
