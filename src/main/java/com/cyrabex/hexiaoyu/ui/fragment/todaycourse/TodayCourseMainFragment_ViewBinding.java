/*
 * Attaches the today-course screen's name label, head image, message icon and message count label
 * to the fragment's fields from a root view, and clears the same four fields in unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.todaycourse;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class TodayCourseMainFragment_ViewBinding implements Unbinder {
  private TodayCourseMainFragment target;

  @UiThread
  public TodayCourseMainFragment_ViewBinding(
          TodayCourseMainFragment target, View source) {
    this.target = target;

    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.message_iv = Utils.findRequiredViewAsType(source, R.id.message_iv, "field 'message_iv'", ImageView.class);
    // Ids resolve only within the given source, so this screen's layout must supply its own
    // msg_count_tv as a TextView.
    target.msg_count_tv = Utils.findRequiredViewAsType(source, R.id.msg_count_tv, "field 'msg_count_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayCourseMainFragment target = this.target;
    if (target == null) {
      // Reached when unbind runs a second time on this binding, since the first call left target
      // null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.name_tv = null;
    target.head_iv = null;
    target.message_iv = null;
    target.msg_count_tv = null;
  }
}
