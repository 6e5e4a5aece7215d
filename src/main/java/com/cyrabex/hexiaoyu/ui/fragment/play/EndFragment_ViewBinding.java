/*
 * Binds EndFragment's views. The constructor looks up each required view in source by id and
 * stores it in the fragment's matching field, and unbind clears those fields again. ButterKnife's
 * lookup fails with the given field description when a view is missing. nect_iv and again_iv are
 * taken as plain View, so no cast is done for them. target is nulled on unbind, so a second unbind
 * throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class EndFragment_ViewBinding implements Unbinder {

    private EndFragment target;

    @UiThread
    public EndFragment_ViewBinding(EndFragment target, View source) {
        this.target = target;

        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        target.starts_layout = Utils.findRequiredViewAsType(source, R.id.starts_layout, "field 'starts_layout'", LinearLayout.class);
        target.light_anim_iv = Utils.findRequiredViewAsType(source, R.id.light_anim_iv, "field 'light_anim_iv'", ImageView.class);
        target.nect_iv = Utils.findRequiredView(source, R.id.nect_iv, "field 'nect_iv'");
        target.again_iv = Utils.findRequiredView(source, R.id.again_iv, "field 'again_iv'");
        target.go_on_tv = Utils.findRequiredViewAsType(source, R.id.go_on_tv, "field 'go_on_tv'", TextView.class);
        target.good_tv = Utils.findRequiredViewAsType(source, R.id.good_tv, "field 'good_tv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after this.target is nulled.
        EndFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbarview = null;
        target.starts_layout = null;
        target.light_anim_iv = null;
        target.nect_iv = null;
        target.again_iv = null;
        target.go_on_tv = null;
        target.good_tv = null;
    }
}
