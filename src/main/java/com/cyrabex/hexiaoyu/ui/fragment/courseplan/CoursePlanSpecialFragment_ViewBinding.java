/*
 * Binds the fragment's view fields to views found by id in its inflated layout, and releases them
 * again. The constructor assigns each field through Utils.findRequiredViewAsType, which throws if
 * a view is missing or has another type. unbind drops the target first and then nulls every field.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CoursePlanSpecialFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the sign that the bindings
     * were already cleared.
     */
    private CoursePlanSpecialFragment target;

    /**
     * source must be the root of the fragment's inflated layout. All thirteen ids below have to
     * exist in it, or construction fails.
     */
    public CoursePlanSpecialFragment_ViewBinding(CoursePlanSpecialFragment target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CoordinatorLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottieView, "field 'lottieView'", LottieAnimationView.class);
        target.bottomLottieView = Utils.findRequiredViewAsType(source, R.id.bottom_lottieView, "field 'bottomLottieView'", LottieAnimationView.class);
        target.locationCourseIv = Utils.findRequiredViewAsType(source, R.id.location_course_iv, "field 'locationCourseIv'", ImageView.class);

        // The fragment's floatIconViews list keeps its own references to these three views, so
        // nulling the fields later does not empty that list.
        target.float_icon1_iv = Utils.findRequiredViewAsType(source, R.id.float_icon1_iv, "field 'float_icon1_iv'", ImageView.class);
        target.float_icon2_iv = Utils.findRequiredViewAsType(source, R.id.float_icon2_iv, "field 'float_icon2_iv'", ImageView.class);
        target.float_icon3_iv = Utils.findRequiredViewAsType(source, R.id.float_icon3_iv, "field 'float_icon3_iv'", ImageView.class);
        target.headview_name_tv = Utils.findRequiredViewAsType(source, R.id.headview_name_tv, "field 'headview_name_tv'", TextView.class);
        target.headview_all_plan_tv = Utils.findRequiredViewAsType(source, R.id.headview_all_plan_tv, "field 'headview_all_plan_tv'", TextView.class);
        target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    }

    @Override
    public void unbind() {
        CoursePlanSpecialFragment target = this.target;
        // A second call to unbind throws instead of silently nulling the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on, the fragment's own null checks in hideLoading and the float icon failure
        // callback decide whether late callbacks touch any view.
        target.recyclerview = null;
        target.rootView = null;
        target.image = null;
        target.refreshLayout = null;
        target.lottieView = null;
        target.bottomLottieView = null;
        target.locationCourseIv = null;
        target.float_icon1_iv = null;
        target.float_icon2_iv = null;
        target.float_icon3_iv = null;
        target.headview_name_tv = null;
        target.headview_all_plan_tv = null;
        target.back_iv = null;
    }
}
