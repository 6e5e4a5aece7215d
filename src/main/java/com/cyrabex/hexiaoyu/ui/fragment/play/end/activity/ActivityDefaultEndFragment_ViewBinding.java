/*
 * Connects the default end fragment's annotated fields to views in the inflated layout and clears
 * them again. The constructor lets the base binding fill the inherited fields first, then looks up
 * each required id; ButterKnife's findRequired helpers throw when a view is missing or has the
 * wrong type. unbind nulls this class's fields before the base class clears its own, and a second
 * call throws because the stored target is already null.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class ActivityDefaultEndFragment_ViewBinding extends BaseActivityEndFragment_ViewBinding {
  private ActivityDefaultEndFragment target;

  @UiThread
  public ActivityDefaultEndFragment_ViewBinding(ActivityDefaultEndFragment target, View source) {
    super(target, source);

    this.target = target;

    // next_iv and again_iv are bound as plain View, so the layout may use any view type for them.
    // The rest are cast to their declared types.
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.top_layout_rl = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout_rl'", ViewGroup.class);
    target.starts_layout = Utils.findRequiredViewAsType(source, R.id.starts_layout, "field 'starts_layout'", LinearLayout.class);
    target.next_iv = Utils.findRequiredView(source, R.id.next_iv, "field 'next_iv'");
    target.again_iv = Utils.findRequiredView(source, R.id.again_iv, "field 'again_iv'");
    target.go_on_tv = Utils.findRequiredViewAsType(source, R.id.go_on_tv, "field 'go_on_tv'", TextView.class);
    target.good_tv = Utils.findRequiredViewAsType(source, R.id.good_tv, "field 'good_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityDefaultEndFragment target = this.target;
    // Clearing target first makes any repeated unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarview = null;
    target.top_layout_rl = null;
    target.starts_layout = null;
    target.next_iv = null;
    target.again_iv = null;
    target.go_on_tv = null;
    target.good_tv = null;

    super.unbind();
  }
}
