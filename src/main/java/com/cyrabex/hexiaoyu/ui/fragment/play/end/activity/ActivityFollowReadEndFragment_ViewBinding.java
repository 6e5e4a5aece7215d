/*
 * Connects the follow-read end fragment's annotated fields to views in the inflated layout and
 * clears them on unbind. The constructor binds the base fragment's fields through super first,
 * then resolves each required id. ButterKnife's findRequired helpers throw when an id is missing
 * or the view has the wrong type, so the layout must contain every one of these ids. unbind clears
 * this class's fields before delegating to the base unbind. A second call throws because the
 * stored target was already cleared, which guards against double unbinding. The fragment relies on
 * that nulling when it checks again_fl in callbacks that arrive late.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.CustomRatingBar;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class ActivityFollowReadEndFragment_ViewBinding extends BaseActivityEndFragment_ViewBinding {
  private ActivityFollowReadEndFragment target;

  @UiThread
  public ActivityFollowReadEndFragment_ViewBinding(ActivityFollowReadEndFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.top_layout_rl = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout_rl'", ViewGroup.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    // again_fl and back_view are bound as plain View because the fragment only toggles their
    // enabled state and click listeners.
    target.again_fl = Utils.findRequiredView(source, R.id.again_fl, "field 'again_fl'");
    target.back_view = Utils.findRequiredView(source, R.id.back_view, "field 'back_view'");
    target.back_tv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'back_tv'", TextView.class);
    target.head_tv = Utils.findRequiredViewAsType(source, R.id.head_tv, "field 'head_tv'", TextView.class);
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar1, "field 'ratingbar1'", CustomRatingBar.class);
    target.ratingbar2 = Utils.findRequiredViewAsType(source, R.id.ratingbar2, "field 'ratingbar2'", CustomRatingBar.class);
    target.ratingbar3 = Utils.findRequiredViewAsType(source, R.id.ratingbar3, "field 'ratingbar3'", CustomRatingBar.class);
    target.ratingbar4 = Utils.findRequiredViewAsType(source, R.id.ratingbar4, "field 'ratingbar4'", CustomRatingBar.class);
  }

  @Override
  public void unbind() {
    ActivityFollowReadEndFragment target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw instead of silently
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarview = null;
    target.top_layout_rl = null;
    target.head_iv = null;
    target.again_fl = null;
    target.back_view = null;
    target.back_tv = null;
    target.head_tv = null;
    target.ratingbar1 = null;
    target.ratingbar2 = null;
    target.ratingbar3 = null;
    target.ratingbar4 = null;

    super.unbind();
  }
}
