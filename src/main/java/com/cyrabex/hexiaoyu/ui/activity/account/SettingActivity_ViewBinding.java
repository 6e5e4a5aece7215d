/*
 * Connects SettingActivity's six view fields to views found by id under the given source view, and
 * clears them on unbind. Each lookup is required, so a missing id or a wrong view type fails here
 * during construction, not later when the activity uses the field.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    target.open_h5_test = Utils.findRequiredView(source, R.id.open_h5_test, "field 'open_h5_test'");
    target.speed_ll = Utils.findRequiredView(source, R.id.speed_ll, "field 'speed_ll'");
    target.webview_switch = Utils.findRequiredViewAsType(source, R.id.webview_switch, "field 'webview_switch'", Switch.class);
    target.eyes_switch = Utils.findRequiredViewAsType(source, R.id.eyes_switch, "field 'eyes_switch'", Switch.class);
    target.speed_switch = Utils.findRequiredViewAsType(source, R.id.speed_switch, "field 'speed_switch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one cleared target. Nulling
    // the fields lets the views be released along with the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version_tv = null;
    target.open_h5_test = null;
    target.speed_ll = null;
    target.webview_switch = null;
    target.eyes_switch = null;
    target.speed_switch = null;
  }
}
