/*
 * Connects BindPhoneActivity's view fields to views found under a given root, and later clears
 * them. The constructor resolves each field by resource id and expected class; unbind drops the
 * target, then nulls the same eight fields.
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
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind, which is how a second unbind is detected.
     */
    private BindPhoneActivity target;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is not found under source or the view has another class;
        // the quoted field name identifies the field in that error.
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
        target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
        target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
        target.code_tv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'code_tv'", TextView.class);
        target.ok_tv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'ok_tv'", TextView.class);
        target.password_iv = Utils.findRequiredViewAsType(source, R.id.password_iv, "field 'password_iv'", ImageView.class);
        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies to a local so the field can be cleared before the views are released.
        BindPhoneActivity target = this.target;
        if (target == null) {
            // A binding can be undone only once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every view reference keeps the activity object from holding its views after
        // unbind.
        target.title_tv = null;
        target.phone_et = null;
        target.password_et = null;
        target.code_et = null;
        target.code_tv = null;
        target.ok_tv = null;
        target.password_iv = null;
        target.topbarview = null;
    }
}
