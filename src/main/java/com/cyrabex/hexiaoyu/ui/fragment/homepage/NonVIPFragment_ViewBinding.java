/*
 * Connects NonVIPFragment to its layout. Each required view is looked up by id in the root view
 * and cast to the field's type, and a DebouncingOnClickListener that forwards to target.onClick is
 * attached to the four clickable views. Those four views are kept in fields so unbind can remove
 * their listeners. unbind may run only once, and a second call throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.cyrabex.hexiaoyu.R;

public class NonVIPFragment_ViewBinding implements Unbinder {
  private NonVIPFragment target;

  private View shareView;

  private View bottomResourceView;

  private View allShelfView;

  private View shareRightView;

  public NonVIPFragment_ViewBinding(NonVIPFragment target, View source) {
    this.target = target;

    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_lauout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.layot_left_title = Utils.findRequiredView(source, R.id.layot_left_title, "field 'layot_left_title'");
    target.layot_center_title = Utils.findRequiredView(source, R.id.layot_center_title, "field 'layot_center_title'");
    target.recyclerview_vip_message = Utils.findRequiredViewAsType(source, R.id.recyclerview_vip_message, "field 'recyclerview_vip_message'", RecyclerView.class);
    // The banner view is both a field and a click source, so it is found once, cast into the
    // field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_bottom_resource, "field 'iv_bottom_resource' and method 'onClick'");
    target.iv_bottom_resource = Utils.castView(view, R.id.iv_bottom_resource, "field 'iv_bottom_resource'", ImageView.class);
    bottomResourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.areaViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'areaViewpager'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The share and all-books views have no field in the fragment; only their click listener is
    // bound.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all_shelf, "method 'onClick'");
    allShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_right, "method 'onClick'");
    shareRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The target is set to null first, so a repeated call fails at the check above. After that, the
   * fragment's view fields and every click listener are cleared, so no reference to the destroyed
   * views is kept.
   */
  @Override
  public void unbind() {
    NonVIPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.layot_left_title = null;
    target.layot_center_title = null;
    target.recyclerview_vip_message = null;
    target.iv_bottom_resource = null;
    target.areaViewpager = null;
    target.tabLayout = null;

    bottomResourceView.setOnClickListener(null);
    bottomResourceView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    allShelfView.setOnClickListener(null);
    allShelfView = null;
    shareRightView.setOnClickListener(null);
    shareRightView = null;
  }
}
