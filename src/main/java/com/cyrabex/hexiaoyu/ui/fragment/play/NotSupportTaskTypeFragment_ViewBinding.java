/*
 * Links NotSupportTaskTypeFragment's four package-visible view fields to the views in its layout,
 * failing with an exception that names the field if any id is missing or has the wrong type.
 * unbind sets the fields back to null, and a second call throws.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class NotSupportTaskTypeFragment_ViewBinding implements Unbinder {
  private NotSupportTaskTypeFragment target;

  @UiThread
  public NotSupportTaskTypeFragment_ViewBinding(NotSupportTaskTypeFragment target, View source) {
    this.target = target;

    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    // jump_view is declared as a plain View, so no type cast is needed here.
    target.jump_view = Utils.findRequiredView(source, R.id.jump_view, "field 'jump_view'");
    target.jump_tv = Utils.findRequiredViewAsType(source, R.id.jump_tv, "field 'jump_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotSupportTaskTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_iv = null;
    target.jump_view = null;
    target.jump_tv = null;
    target.title_tv = null;
  }
}
