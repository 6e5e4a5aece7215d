/*
 * Binds the three views that MathCourseListActivity declares with @BindView, looking each one up
 * by id in the given root view and storing it in the activity's field. unbind clears those fields.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class MathCourseListActivity_ViewBinding implements Unbinder {
    private MathCourseListActivity target;

    @UiThread
    public MathCourseListActivity_ViewBinding(MathCourseListActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given type.
        // The quoted field name is used in that error message.
        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MathCourseListActivity target = this.target;
        // A second unbind call throws instead of silently clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topbarview = null;
        target.viewpager = null;
        target.tabLayout = null;

    }
}
