/*
 * Binds each annotated view field of NewbieRegisterActivity to its view under the given root, and
 * clears all of them again in unbind.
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

public class NewbieRegisterActivity_ViewBinding implements Unbinder {
    private NewbieRegisterActivity target;

    @UiThread
    public NewbieRegisterActivity_ViewBinding(NewbieRegisterActivity target, View source) {
        this.target = target;
        target.newbie_back_iv = Utils.findRequiredView(source, R.id.newbie_back_iv, "field 'newbie_back_iv'");
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.head_photo_iv = Utils.findRequiredViewAsType(source, R.id.head_photo_iv, "field 'head_photo_iv'", ImageView.class);
        target.birthday_enter_tv = Utils.findRequiredViewAsType(source, R.id.birthday_enter_tv, "field 'birthday_enter_tv'", TextView.class);
        target.boy_iv = Utils.findRequiredViewAsType(source, R.id.boy_iv, "field 'boy_iv'", ImageView.class);
        target.girl_iv = Utils.findRequiredViewAsType(source, R.id.girl_iv, "field 'girl_iv'", ImageView.class);
        target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
        target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", TextView.class);
        target.head_tv = Utils.findRequiredViewAsType(source, R.id.head_tv, "field 'head_tv'", TextView.class);
        // photo_iv and newbie_back_iv are fetched as plain View, with no type check.
        target.photo_iv = Utils.findRequiredView(source, R.id.photo_iv, "field 'photo_iv'");
        target.class_enter_tv = Utils.findRequiredViewAsType(source, R.id.class_enter_tv, "field 'class_enter_tv'", TextView.class);
        target.class_tips_tv = Utils.findRequiredViewAsType(source, R.id.class_tips_tv, "field 'class_tips_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice throws. After unbinding every field is null, which the activity's null
        // checks in its asynchronous callbacks rely on.
        NewbieRegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
        target.class_enter_tv = null;
        target.class_tips_tv = null;
    }
}
