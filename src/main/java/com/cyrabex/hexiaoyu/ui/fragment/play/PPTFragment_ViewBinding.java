/*
 * Connects PPTFragment's five view fields to the inflated layout. Each id is looked up in the
 * source view and cast to the field's type. findRequiredViewAsType fails with the quoted field
 * name if an id is absent or its view has another type. unbind nulls the same fields.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class PPTFragment_ViewBinding implements Unbinder {
  private PPTFragment target;

  @UiThread
  public PPTFragment_ViewBinding(PPTFragment target, View source) {
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field \'topbarview\'", TopBarViewWithProgress.class);
    target.next_iv = Utils.findRequiredViewAsType(source, R.id.next_iv, "field \'next_iv\'", ImageView.class);
    target.page_tv = Utils.findRequiredViewAsType(source, R.id.page_tv, "field \'page_tv\'", TextView.class);
    target.replay_tv = Utils.findRequiredViewAsType(source, R.id.replay_tv, "field \'replay_tv\'", TextView.class);
    target.ppt_viewpager = Utils.findRequiredViewAsType(source, R.id.ppt_viewpager, "field \'ppt_viewpager\'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PPTFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any second call to unbind hits the
    // IllegalStateException above.
    this.target = null;

    target.topbarview = null;
    target.next_iv = null;
    target.page_tv = null;
    target.replay_tv = null;
    target.ppt_viewpager = null;
  }
}
