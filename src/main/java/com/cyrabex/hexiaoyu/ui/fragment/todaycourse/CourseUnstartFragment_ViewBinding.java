/*
 * Fills four text labels of the not-yet-started course fragment from a root view and nulls them on
 * unbind. Binding and unbinding are marked for the UI thread, and each binding object serves one
 * bind and one unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.todaycourse;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class CourseUnstartFragment_ViewBinding implements Unbinder {
  private CourseUnstartFragment target;

  @UiThread
  public CourseUnstartFragment_ViewBinding(
          CourseUnstartFragment target, View source) {
    this.target = target;

    // Lookups run in order, so a missing later id throws after the earlier fields are already
    // assigned.
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.day_tv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'day_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.status_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseUnstartFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Reading into a local first lets the fields be cleared after the binding drops its own
    // reference.
    this.target = null;

    target.name_tv = null;
    target.day_tv = null;
    target.date_tv = null;
    target.status_tv = null;
  }
}
