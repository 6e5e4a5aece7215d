/*
 * Connects the six view fields of CourseLearningFragment to the views of an inflated layout and
 * clears them again. The constructor looks each view up by id in source and assigns it to the
 * target's field; unbind nulls the same fields and may run only once per binding.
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
 * Course learning fragment view binding
 */
public class CourseLearningFragment_ViewBinding implements Unbinder {

    private CourseLearningFragment target;

    @UiThread
    public CourseLearningFragment_ViewBinding(CourseLearningFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here rather than
        // leaving a null field.
        target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
        target.progress_tv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progress_tv'", TextView.class);
        target.learn_btn = Utils.findRequiredViewAsType(source, R.id.learn_btn, "field 'learn_btn'", TextView.class);
        target.more_btn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'more_btn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseLearningFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so a second unbind call meets null
        // above and throws.
        this.target = null;

        target.logo_iv = null;
        target.title_tv = null;
        target.tips_tv = null;
        target.progress_tv = null;
        target.learn_btn = null;
        target.more_btn = null;
    }
}
