/*
 * Binds the edit-name screen's text field and save control into its activity and clears them on
 * `unbind`. Both lookups are required, so a missing id fails construction. `unbind` nulls the
 * stored activity first, so a second call throws.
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

public class EditBabyNameActivity_ViewBinding implements Unbinder {
  private EditBabyNameActivity target;

  @UiThread
  public EditBabyNameActivity_ViewBinding(EditBabyNameActivity target, View source) {
    this.target = target;

    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.save_tv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'save_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBabyNameActivity target = this.target;
    // Throws if `unbind` already ran, since the first call leaves `target` null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_et = null;
    target.save_tv = null;
  }
}
