/*
 * Butter Knife binding for LoginActivity. It fills four view fields from the root view, and unbind
 * releases them. Calling unbind more than once throws.
 */
package com.cyrabex.hexiaoyu.ui.activity.init;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

/**
 * Binds LoginActivity's view fields to views found in the given root; clicks come from the
 * layout's android:onClick.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each lookup throws IllegalStateException if its id is missing from the layout or the view has
   * the wrong type, naming the quoted field.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.agree_iv = Utils.findRequiredViewAsType(source, R.id.agree_iv, "field 'agree_iv'", ImageView.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
    target.other_tv = Utils.findRequiredViewAsType(source, R.id.other_tv, "field 'other_tv'", TextView.class);
    target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind is rejected because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referencing the activity even while its fields are
    // being nulled.
    this.target = null;

    // Nulls the same four fields that the constructor set.
    target.agree_iv = null;
    target.content_layout = null;
    target.other_tv = null;
    target.tv_wechat = null;
  }
}
