/*
 * Connects ValidateCodeActivity's four view fields to views found by id under the given source
 * view, and clears them on unbind. Each lookup is required, so a missing id or a wrong type fails
 * during construction.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class ValidateCodeActivity_ViewBinding implements Unbinder {
  private ValidateCodeActivity target;

  @UiThread
  public ValidateCodeActivity_ViewBinding(ValidateCodeActivity target, View source) {
    this.target = target;

    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    target.ok_tv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'ok_tv'", TextView.class);
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.send_tv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'send_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidateCodeActivity target = this.target;
    // A second unbind throws IllegalStateException because target is already null; clearing the
    // fields drops the references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code_et = null;
    target.ok_tv = null;
    target.phone_tv = null;
    target.send_tv = null;
  }
}
