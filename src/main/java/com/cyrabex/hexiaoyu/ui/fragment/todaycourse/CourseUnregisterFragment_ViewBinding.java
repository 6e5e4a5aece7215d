/*
 * Connects the five view fields of CourseUnregisterFragment to views found by id in an inflated
 * layout, and unbind sets those fields back to null. Each lookup fails at once if the id is absent
 * or the view is of another type.
 */
package com.cyrabex.hexiaoyu.ui.fragment.todaycourse;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

/**
 * Course unregister fragment view binding
 */
public class CourseUnregisterFragment_ViewBinding implements Unbinder {

    private CourseUnregisterFragment target;

    @UiThread
    public CourseUnregisterFragment_ViewBinding(CourseUnregisterFragment target, View source) {
        this.target = target;

        // The lookups run in a different order from the field declarations, which has no effect
        // because each one is independent.
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
        target.refresh_btn = Utils.findRequiredViewAsType(source, R.id.refresh_btn, "field 'refresh_btn'", TextView.class);
        target.receive_btn = Utils.findRequiredViewAsType(source, R.id.receive_btn, "field 'receive_btn'", TextView.class);
        target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseUnregisterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw instead of nulling the fields
        // twice.
        this.target = null;

        target.title_tv = null;
        target.tips_tv = null;
        target.refresh_btn = null;
        target.receive_btn = null;
        target.logo_iv = null;
    }
}
