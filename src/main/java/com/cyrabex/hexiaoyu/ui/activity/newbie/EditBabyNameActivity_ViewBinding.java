/*
 * Binds EditBabyNameActivity's two views for ButterKnife and later clears them. The constructor
 * looks up name_et and save_tv by id in source, and findRequiredViewAsType throws if a view is
 * missing or of the wrong type. unbind sets both fields to null and releases the target.
 */
package com.cyrabex.hexiaoyu.ui.activity.newbie;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
        // A second unbind call throws, because target is set to null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name_et = null;
        target.save_tv = null;
    }
}
