/*
 * Binds the views of DefaultEndFragment's layout to its annotated fields and clears them again.
 * The constructor first lets the base binding set its own fields, then looks up each view by id;
 * Butter Knife's required-view calls throw if a view is missing or of the wrong type. unbind may
 * run only once: it drops the target, nulls every field and then lets the base binding clear its
 * own.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class DefaultEndFragment_ViewBinding extends BaseEndFragment_ViewBinding {
    private DefaultEndFragment target;

    @UiThread
    public DefaultEndFragment_ViewBinding(DefaultEndFragment target, View source) {
        super(target, source);

        this.target = target;

        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        target.top_layout_rl = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout_rl'", ViewGroup.class);
        target.starts_layout = Utils.findRequiredViewAsType(source, R.id.starts_layout, "field 'starts_layout'", LinearLayout.class);
        target.light_anim_iv = Utils.findRequiredViewAsType(source, R.id.light_anim_iv, "field 'light_anim_iv'", ImageView.class);
        // These two fields are typed View, so only the view's presence is checked, not its class.
        target.nect_iv = Utils.findRequiredView(source, R.id.nect_iv, "field 'nect_iv'");
        target.again_iv = Utils.findRequiredView(source, R.id.again_iv, "field 'again_iv'");
        target.go_on_tv = Utils.findRequiredViewAsType(source, R.id.go_on_tv, "field 'go_on_tv'", TextView.class);
        target.good_tv = Utils.findRequiredViewAsType(source, R.id.good_tv, "field 'good_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        DefaultEndFragment target = this.target;
        // A second call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbarview = null;
        target.top_layout_rl = null;
        target.starts_layout = null;
        target.light_anim_iv = null;
        target.nect_iv = null;
        target.again_iv = null;
        target.go_on_tv = null;
        target.good_tv = null;

        super.unbind();
    }
}
