/*
 * Butter Knife binding that finds fragment_container in the inflated view and sets it on the
 * fragment, then clears it on unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class HomePageFragmentContainer_ViewBinding implements Unbinder {
    private HomePageFragmentContainer target;

    public HomePageFragmentContainer_ViewBinding(HomePageFragmentContainer target, View source) {
        this.target = target;

        target.fragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HomePageFragmentContainer target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragment_container = null;
    }
}
