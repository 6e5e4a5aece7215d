/*
 * Fills the four @BindView fields of AccountLinkActivity from an inflated view tree and clears
 * them again. Butter Knife's Utils.findRequired* lookups throw when an id is absent or has the
 * wrong type. unbind nulls both the fields and its own target, so it can run only once.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class AccountLinkActivity_ViewBinding implements Unbinder {
    private AccountLinkActivity target;

    @UiThread
    public AccountLinkActivity_ViewBinding(AccountLinkActivity target, View source) {
        this.target = target;

        target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
        target.wechat_tv = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'wechat_tv'", TextView.class);
        target.bind_wecat_arrow_iv = Utils.findRequiredView(source, R.id.bind_wecat_arrow_iv, "field 'bind_wecat_arrow_iv'");
        target.ll_password = Utils.findRequiredView(source, R.id.ll_password, "field 'll_password'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountLinkActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phone_tv = null;
        target.wechat_tv = null;
        target.bind_wecat_arrow_iv = null;
        target.ll_password = null;
    }
}
