/*
 * Fills the five @BindView fields of BabyMessageActivity from an inflated view tree and clears
 * them again on unbind. Each Butter Knife Utils.findRequiredViewAsType call throws when the id is
 * absent or the view is not of the requested type. unbind clears its own target before nulling the
 * fields.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class BabyMessageActivity_ViewBinding implements Unbinder {
    private BabyMessageActivity target;

    @UiThread
    public BabyMessageActivity_ViewBinding(BabyMessageActivity target, View source) {
        this.target = target;

        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
        target.birthday_tv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthday_tv'", TextView.class);
        target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
        target.grade_tv = Utils.findRequiredViewAsType(source, R.id.grade_tv, "field 'grade_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyMessageActivity target = this.target;
        // A repeated unbind finds target already null and throws, so unbinding happens at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name_tv = null;
        target.sex_tv = null;
        target.birthday_tv = null;
        target.head_iv = null;
        target.grade_tv = null;
    }
}
