/*
 * Connects a ViewPagerPlayFragemnt to its layout: the constructor finds the progress top bar, the
 * ViewPager and one plain view under the source view and writes them into the fragment's fields,
 * failing if a required id is absent or has the wrong type. unbind nulls those fields and drops
 * the fragment.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class ViewPagerPlayFragemnt_ViewBinding implements Unbinder {
  private ViewPagerPlayFragemnt target;

  @UiThread
  public ViewPagerPlayFragemnt_ViewBinding(ViewPagerPlayFragemnt target, View source) {
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.play_viewpager = Utils.findRequiredViewAsType(source, R.id.play_viewpager, "field 'play_viewpager'", ViewPager.class);
    target.mongolia_view = Utils.findRequiredView(source, R.id.mongolia_view, "field 'mongolia_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewPagerPlayFragemnt target = this.target;
    // Clearing works only once: a repeated call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarview = null;
    target.play_viewpager = null;
    target.mongolia_view = null;
  }
}
