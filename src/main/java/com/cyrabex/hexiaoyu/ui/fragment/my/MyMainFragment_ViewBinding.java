/*
 * Binds and releases the view fields of MyMainFragment. The constructor looks up ten views in the
 * given root view by resource id and assigns them to the fragment's fields. unbind sets the same
 * fields to null so the fragment no longer holds those views. The constructor must run before the
 * fields are used, and unbind may be called only once for each binding.
 */
package com.cyrabex.hexiaoyu.ui.fragment.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class MyMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are bound; it is set to null on unbind, which marks this binding as
   * cleared.
   */
  private MyMainFragment target;

  @UiThread
  public MyMainFragment_ViewBinding(MyMainFragment target, View source) {
    this.target = target;

    // Each required lookup throws if source has no view with the id or the view is not of the
    // given class; the quoted string names the field in that error.
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.age_tv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'age_tv'", TextView.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    target.logistics_tv = Utils.findRequiredViewAsType(source, R.id.logistics_tv, "field 'logistics_tv'", TextView.class);
    target.have_new_version_iv = Utils.findRequiredViewAsType(source, R.id.have_new_version_iv, "field 'have_new_version_iv'", ImageView.class);
    target.fish_coin_tv = Utils.findRequiredViewAsType(source, R.id.fish_coin_tv, "field 'fish_coin_tv'", TextView.class);
    // ai_partner_rl is looked up without a type, so any View class in the layout is accepted.
    target.ai_partner_rl = Utils.findRequiredView(source, R.id.ai_partner_rl, "field 'ai_partner_rl'");
    target.ai_partner_tv = Utils.findRequiredViewAsType(source, R.id.ai_partner_tv, "field 'ai_partner_tv'", TextView.class);
    target.menuWrong = Utils.findRequiredViewAsType(source, R.id.menu_wrong, "field 'menuWrong'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMainFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.head_iv = null;
    target.name_tv = null;
    target.age_tv = null;
    target.number_tv = null;
    target.logistics_tv = null;
    target.have_new_version_iv = null;
    target.fish_coin_tv = null;
    target.ai_partner_rl = null;
    target.ai_partner_tv = null;
    target.menuWrong = null;
  }
}
