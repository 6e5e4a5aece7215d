/*
 * Binds the five annotated view fields of SetPasswordActivity under the given root, and nulls them
 * again in unbind.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity target;

    @UiThread
    public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
        this.target = target;
        target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
        target.confirm_et = Utils.findRequiredViewAsType(source, R.id.confirm_et, "field 'confirm_et'", EditText.class);
        target.ok_tv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'ok_tv'", TextView.class);
        target.confirm_iv = Utils.findRequiredViewAsType(source, R.id.confirm_iv, "field 'confirm_iv'", ImageView.class);
        target.show_iv = Utils.findRequiredViewAsType(source, R.id.show_iv, "field 'show_iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target was already cleared, and afterwards every view
        // field is null.
        SetPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.password_et = null;
        target.confirm_et = null;
        target.ok_tv = null;
        target.confirm_iv = null;
        target.show_iv = null;
    }
}
