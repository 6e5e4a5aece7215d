/*
 * Binds VipMainFragment's fragment_container to the required FrameLayout in its view and clears it
 * on unbind; a second unbind throws IllegalStateException because target is already null.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class VipMainFragment_ViewBinding implements Unbinder {
    private VipMainFragment target;

    public VipMainFragment_ViewBinding(VipMainFragment target, View view) {
        this.target = target;
        // Fails at bind time if the id is absent or the view is not a FrameLayout.
        target.fragment_container = Utils.findRequiredViewAsType(view, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        VipMainFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.fragment_container = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
