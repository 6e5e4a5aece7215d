/*
 * ButterKnife binding for MatchingFragment. The constructor looks up each of the eight annotated
 * views by id in the inflated source view and assigns it to the fragment's field. unbind clears
 * the same eight fields so the fragment stops referencing the destroyed view hierarchy.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class MatchingFragment_ViewBinding implements Unbinder {
    private MatchingFragment target;

    @UiThread
    public MatchingFragment_ViewBinding(MatchingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // field description is used in that error.
        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        target.my_head_iv = Utils.findRequiredViewAsType(source, R.id.my_head_iv, "field 'my_head_iv'", ImageView.class);
        target.competitor_head_iv = Utils.findRequiredViewAsType(source, R.id.competitor_head_iv, "field 'competitor_head_iv'", ImageView.class);
        target.my_name_tv = Utils.findRequiredViewAsType(source, R.id.my_name_tv, "field 'my_name_tv'", TextView.class);
        target.competitor_name_tv = Utils.findRequiredViewAsType(source, R.id.competitor_name_tv, "field 'competitor_name_tv'", TextView.class);
        // These two are plain View fields, so only presence is checked, not type.
        target.light_circle_view = Utils.findRequiredView(source, R.id.light_circle_view, "field 'light_circle_view'");
        target.rotate_view = Utils.findRequiredView(source, R.id.rotate_view, "field 'rotate_view'");
        target.question_tv = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'question_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchingFragment target = this.target;
        // A second unbind call fails loudly rather than silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target reference first is what makes the check above detect repeated
        // unbinding.
        this.target = null;

        target.topbarview = null;
        target.my_head_iv = null;
        target.competitor_head_iv = null;
        target.my_name_tv = null;
        target.competitor_name_tv = null;
        target.light_circle_view = null;
        target.rotate_view = null;
        target.question_tv = null;
    }
}
