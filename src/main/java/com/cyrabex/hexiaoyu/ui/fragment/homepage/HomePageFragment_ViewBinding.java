/*
 * ButterKnife view binding for HomePageFragment. The constructor looks up each annotated view by
 * id in the source view and writes it into the fragment's field, and unbind nulls those fields
 * again. Each lookup requires the view to exist, and where a type is given, to be of that type;
 * otherwise it fails, naming the field in the message.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.tablayout.SlidingTabLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  @UiThread
  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    // root_view is bound as a plain View, so no type check is made for it.
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.app_bar_lauout = Utils.findRequiredViewAsType(source, R.id.app_bar_lauout, "field 'app_bar_lauout'", AppBarLayout.class);
    target.tab_fl = Utils.findRequiredViewAsType(source, R.id.tab_fl, "field 'tab_fl'", FrameLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTablayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.message_iv = Utils.findRequiredViewAsType(source, R.id.message_iv, "field 'message_iv'", ImageView.class);
    target.msg_count_tv = Utils.findRequiredViewAsType(source, R.id.msg_count_tv, "field 'msg_count_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.app_bar_lauout = null;
    target.tab_fl = null;
    target.mTablayout = null;
    target.viewpager = null;
    target.message_iv = null;
    target.msg_count_tv = null;
  }
}
