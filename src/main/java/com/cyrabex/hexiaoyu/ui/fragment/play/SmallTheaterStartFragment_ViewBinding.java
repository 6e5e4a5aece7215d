/*
 * Binds nine views from an inflated layout onto the fields of a SmallTheaterStartFragment, and
 * clears them again. The constructor looks up each id in the source view and stores the result on
 * the fragment. unbind nulls those same fields and can run only once per binding.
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
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class SmallTheaterStartFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind knows which fragment to clear. Setting it to null in unbind marks this
   * binding as used up.
   */
  private SmallTheaterStartFragment target;

  @UiThread
  public SmallTheaterStartFragment_ViewBinding(SmallTheaterStartFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.next_tv = Utils.findRequiredViewAsType(source, R.id.next_tv, "field 'next_tv'", TextView.class);
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.role1_iv = Utils.findRequiredViewAsType(source, R.id.role1_iv, "field 'role1_iv'", ImageView.class);
    target.role2_iv = Utils.findRequiredViewAsType(source, R.id.role2_iv, "field 'role2_iv'", ImageView.class);
    target.role3_iv = Utils.findRequiredViewAsType(source, R.id.role3_iv, "field 'role3_iv'", ImageView.class);
    target.head1_iv = Utils.findRequiredViewAsType(source, R.id.head1_iv, "field 'head1_iv'", ImageView.class);
    target.head2_iv = Utils.findRequiredViewAsType(source, R.id.head2_iv, "field 'head2_iv'", ImageView.class);
    target.head3_iv = Utils.findRequiredViewAsType(source, R.id.head3_iv, "field 'head3_iv'", ImageView.class);
    target.bg_iv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bg_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallTheaterStartFragment target = this.target;
    // A second unbind call throws instead of doing nothing, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next_tv = null;
    target.topbarview = null;
    target.role1_iv = null;
    target.role2_iv = null;
    target.role3_iv = null;
    target.head1_iv = null;
    target.head2_iv = null;
    target.head3_iv = null;
    target.bg_iv = null;
  }
}
