/*
 * ButterKnife binding for CoursePlanActivity: the constructor finds the fragment container by id
 * and assigns it, and unbind clears that field.
 */
package com.cyrabex.hexiaoyu.ui.activity.courseplan;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class CoursePlanActivity_ViewBinding implements Unbinder {

    private CoursePlanActivity target;

    public CoursePlanActivity_ViewBinding(CoursePlanActivity target, View source) {
        this.target = target;

        target.fragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CoursePlanActivity target = this.target;
        // A second unbind throws, since the target is already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragment_container = null;
    }

}
