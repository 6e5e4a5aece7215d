/*
 * Assigns CooperationPadLoginActivity's five @BindView fields from the views under source and
 * nulls them in unbind. No click listeners are set, so unbind only clears the target and those
 * fields.
 */
package com.cyrabex.hexiaoyu.ui.activity.init;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cyrabex.hexiaoyu.R;

public class CooperationPadLoginActivity_ViewBinding implements Unbinder {
    private CooperationPadLoginActivity target;

    public CooperationPadLoginActivity_ViewBinding(CooperationPadLoginActivity target, View source) {
        this.target = target;
        
        // login_root_ll is declared as a plain View, so no type check or cast is applied.
        target.login_root_ll = Utils.findRequiredView(source, R.id.login_root_ll, "field 'login_root_ll'");
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tip_scan_anim_iv = Utils.findRequiredViewAsType(source, R.id.tip_scan_anim_iv, "field 'tip_scan_anim_iv'", ImageView.class);
        target.scan_code_iv = Utils.findRequiredViewAsType(source, R.id.scan_code_iv, "field 'scan_code_iv'", ImageView.class);
    }

    @Override
    public void unbind() {
        CooperationPadLoginActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.login_root_ll = null;
        target.viewpager = null;
        target.tabLayout = null;
        target.tip_scan_anim_iv = null;
        target.scan_code_iv = null;
    }
}
