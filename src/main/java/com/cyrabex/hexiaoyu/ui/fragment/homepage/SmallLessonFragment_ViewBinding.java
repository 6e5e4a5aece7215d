/*
 * Binds the fragment's rool_layout field from the inflated view and clears it again on unbind,
 * which can run only once.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class SmallLessonFragment_ViewBinding implements Unbinder {
  private SmallLessonFragment target;

  public SmallLessonFragment_ViewBinding(SmallLessonFragment target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a ViewGroup.
    target.rool_layout = Utils.findRequiredViewAsType(source, R.id.rool_layout, "field 'rool_layout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SmallLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rool_layout = null;
  }
}
