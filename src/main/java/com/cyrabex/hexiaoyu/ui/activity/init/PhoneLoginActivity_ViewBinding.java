/*
 * Butter Knife binding for PhoneLoginActivity. It fills six view fields, including a
 * LottieAnimationView and a ViewPager, from the root view, and unbind releases them. Calling
 * unbind more than once throws.
 */
package com.cyrabex.hexiaoyu.ui.activity.init;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;

/**
 * Binds PhoneLoginActivity's view fields to views found in the given root; clicks come from the
 * layout's android:onClick.
 */
public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  /**
   * Each call throws IllegalStateException if the id is absent or the view is not the stated
   * class. For example, animation must be a LottieAnimationView.
   */
  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
    this.target = target;

    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", LottieAnimationView.class);
    target.code_tv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'code_tv'", TextView.class);
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.tips2_iv = Utils.findRequiredViewAsType(source, R.id.tips2_iv, "field 'tips2_iv'", ImageView.class);
    target.tips_iv = Utils.findRequiredViewAsType(source, R.id.tips_iv, "field 'tips_iv'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // The null target marks a binding that has already been cleared, so a repeated unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object no longer references the activity.
    this.target = null;

    // Nulls exactly the six fields set in the constructor.
    target.animation = null;
    target.code_tv = null;
    target.phone_tv = null;
    target.tips2_iv = null;
    target.tips_iv = null;
    target.viewpager = null;
  }
}
