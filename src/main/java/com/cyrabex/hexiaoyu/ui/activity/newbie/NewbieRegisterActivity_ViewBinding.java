/*
 * Binds the views of a NewbieRegisterActivity layout to that activity's fields, and releases them
 * later. The constructor looks up each view by resource id inside the given source view and stores
 * it on the target. unbind clears those same fields and drops the target, so it can succeed only
 * once for each binding.
 */
package com.cyrabex.hexiaoyu.ui.activity.newbie;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class NewbieRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the binding as already
   * cleared.
   */
  private NewbieRegisterActivity target;

  @UiThread
  public NewbieRegisterActivity_ViewBinding(NewbieRegisterActivity target, View source) {
    this.target = target;

    // Stored as a plain View with no cast, unlike the typed lookups below; the quoted field name
    // goes into the library's error if the id is absent from source.
    target.newbie_back_iv = Utils.findRequiredView(source, R.id.newbie_back_iv, "field 'newbie_back_iv'");
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.head_photo_iv = Utils.findRequiredViewAsType(source, R.id.head_photo_iv, "field 'head_photo_iv'", ImageView.class);
    target.birthday_enter_tv = Utils.findRequiredViewAsType(source, R.id.birthday_enter_tv, "field 'birthday_enter_tv'", TextView.class);
    target.boy_iv = Utils.findRequiredViewAsType(source, R.id.boy_iv, "field 'boy_iv'", ImageView.class);
    target.girl_iv = Utils.findRequiredViewAsType(source, R.id.girl_iv, "field 'girl_iv'", ImageView.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", TextView.class);
    target.head_tv = Utils.findRequiredViewAsType(source, R.id.head_tv, "field 'head_tv'", TextView.class);
    target.photo_iv = Utils.findRequiredView(source, R.id.photo_iv, "field 'photo_iv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewbieRegisterActivity target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so the guard above rejects any later call.
    this.target = null;

    target.newbie_back_iv = null;
    target.title_tv = null;
    target.head_photo_iv = null;
    target.birthday_enter_tv = null;
    target.boy_iv = null;
    target.girl_iv = null;
    target.name_et = null;
    target.ok_btn = null;
    target.head_tv = null;
    target.photo_iv = null;
  }
}
