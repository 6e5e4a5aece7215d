/*
 * Looks up the main course-plan fragment's ViewPager and TabLayout by id and assigns them to its
 * fields. unbind nulls both fields again.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cyrabex.hexiaoyu.R;

public class CoursePlanMainFragment_ViewBinding implements Unbinder {
    private CoursePlanMainFragment target;

    @UiThread
    public CoursePlanMainFragment_ViewBinding(CoursePlanMainFragment target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursePlanMainFragment target = this.target;
        // Throws on a second unbind, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.tabLayout = null;
    }
}
