/*
 * Butter Knife binding for MainActivity. The constructor fills seven view fields from the given
 * root, and unbind nulls the same seven fields. The instance holds its target until unbind. After
 * that, a second unbind throws.
 */
package com.cyrabex.hexiaoyu.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

/**
 * Binds MainActivity's bottom tabs, badge, pager and root from activity_main. Tab clicks are set
 * by the activity itself (initListeners).
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run. That null is the only marker of a cleared binding.
     */
    private MainActivity target;

    /**
     * findRequiredViewAsType throws IllegalStateException when an id is missing from the layout or
     * the view has the wrong type. The quoted field name appears in that message.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.message_count_tv = Utils.findRequiredViewAsType(source, R.id.message_count_tv, "field 'message_count_tv'", TextView.class);
        target.main_bottom_tab1 = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab1, "field 'main_bottom_tab1'", TextView.class);
        target.main_bottom_tab2 = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab2, "field 'main_bottom_tab2'", TextView.class);
        target.main_bottom_tab3 = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab3, "field 'main_bottom_tab3'", TextView.class);
        target.main_bottom_tab4 = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab4, "field 'main_bottom_tab4'", TextView.class);
        target.main_viewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'main_viewpager'", ViewPager.class);
        // rool_layout is bound as a plain View, with no type check, so any view type in the layout
        // works.
        target.rool_layout = Utils.findRequiredView(source, R.id.rool_layout, "field 'rool_layout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Calling unbind twice fails here rather than silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding itself no longer holds the
        // activity.
        this.target = null;

        // Nulling each field lets the activity drop its references to the inflated views.
        target.message_count_tv = null;
        target.main_bottom_tab1 = null;
        target.main_bottom_tab2 = null;
        target.main_bottom_tab3 = null;
        target.main_bottom_tab4 = null;
        target.main_viewpager = null;
        target.rool_layout = null;
    }
}
