/*
 * ButterKnife view binding for HomepageRecommendFragment. The constructor finds root_view and
 * recyclerview by id, requiring each to exist with the given type, and unbind nulls both fields.
 * Clearing target first makes a second unbind call throw.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

public class HomepageRecommendFragment_ViewBinding implements Unbinder {
  private HomepageRecommendFragment target;

  @UiThread
  public HomepageRecommendFragment_ViewBinding(HomepageRecommendFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.recyclerview = null;
  }
}
