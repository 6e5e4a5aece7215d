/*
 * Looks up the eight views StartDefinedFragment uses in its inflated layout and assigns them to
 * its fields, then nulls them again on unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.start;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class StartDefinedFragment_ViewBinding implements Unbinder {
  private StartDefinedFragment target;

  @UiThread
  public StartDefinedFragment_ViewBinding(StartDefinedFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, and
    // the quoted field name appears in that error message.
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.picture_iv = Utils.findRequiredViewAsType(source, R.id.picture_iv, "field 'picture_iv'", ImageView.class);
    target.course_iv = Utils.findRequiredViewAsType(source, R.id.course_iv, "field 'course_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // bottom_rl is only needed as a plain View, so it is found without a type check.
    target.bottom_rl = Utils.findRequiredView(source, R.id.bottom_rl, "field 'bottom_rl'");
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.sub_name_tv = Utils.findRequiredViewAsType(source, R.id.sub_name_tv, "field 'sub_name_tv'", TextView.class);
    target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartDefinedFragment target = this.target;
    // Clearing target first means a second unbind call throws instead of running twice. The
    // fragment's fields are then nulled so it stops holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarview = null;
    target.picture_iv = null;
    target.course_iv = null;
    target.title_tv = null;
    target.bottom_rl = null;
    target.name_tv = null;
    target.sub_name_tv = null;
    target.num_tv = null;
  }
}
