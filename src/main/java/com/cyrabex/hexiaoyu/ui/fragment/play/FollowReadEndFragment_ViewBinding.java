/*
 * Looks up the follow-read end page's views in the inflated root by resource id and stores them in
 * the fragment's fields, then clears those fields on unbind. The constructor must run before the
 * fragment uses any of these fields. unbind works only once: it nulls its own target, and a second
 * call throws.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.CustomRatingBar;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class FollowReadEndFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings are already cleared.
   */
  private FollowReadEndFragment target;

  @UiThread
  public FollowReadEndFragment_ViewBinding(FollowReadEndFragment target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is missing from source or
    // the view is not of the given class, and the quoted field name appears in the message, so a
    // layout mismatch fails here at bind time.
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.light_anim_iv = Utils.findRequiredViewAsType(source, R.id.light_anim_iv, "field 'light_anim_iv'", ImageView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.again_tv = Utils.findRequiredViewAsType(source, R.id.again_tv, "field 'again_tv'", TextView.class);
    target.back_tv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'back_tv'", TextView.class);
    target.score_tv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'score_tv'", TextView.class);
    target.head_tv = Utils.findRequiredViewAsType(source, R.id.head_tv, "field 'head_tv'", TextView.class);
    // The four rating bars use four separate ids and fields, numbered 1 to 4, so each is found on
    // its own.
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar1, "field 'ratingbar1'", CustomRatingBar.class);
    target.ratingbar2 = Utils.findRequiredViewAsType(source, R.id.ratingbar2, "field 'ratingbar2'", CustomRatingBar.class);
    target.ratingbar3 = Utils.findRequiredViewAsType(source, R.id.ratingbar3, "field 'ratingbar3'", CustomRatingBar.class);
    target.ratingbar4 = Utils.findRequiredViewAsType(source, R.id.ratingbar4, "field 'ratingbar4'", CustomRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // repeated unbind throws instead of silently running again.
    FollowReadEndFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null here; a field added to one list
    // must also be added to the other.
    target.topbarview = null;
    target.light_anim_iv = null;
    target.head_iv = null;
    target.again_tv = null;
    target.back_tv = null;
    target.score_tv = null;
    target.head_tv = null;
    target.ratingbar1 = null;
    target.ratingbar2 = null;
    target.ratingbar3 = null;
    target.ratingbar4 = null;
  }
}
