/*
 * Fills H5TestActivity's view fields from a view tree and clears them again. The constructor looks
 * up each required id in source and casts it to the field's type. The string names the field for
 * the error raised when a view is missing. unbind nulls every field.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class H5TestActivity_ViewBinding implements Unbinder {
  private H5TestActivity target;

  @UiThread
  public H5TestActivity_ViewBinding(H5TestActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBarView.class);
    target.url_et = Utils.findRequiredViewAsType(source, R.id.url_et, "field 'url_et'", EditText.class);
    target.go_btn = Utils.findRequiredViewAsType(source, R.id.go_btn, "field 'go_btn'", Button.class);
    target.demo_btn = Utils.findRequiredViewAsType(source, R.id.demo_btn, "field 'demo_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5TestActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.url_et = null;
    target.go_btn = null;
    target.demo_btn = null;
  }
}
