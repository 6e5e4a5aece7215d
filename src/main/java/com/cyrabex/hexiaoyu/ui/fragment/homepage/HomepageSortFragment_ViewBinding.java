/*
 * Binds and releases HomepageSortFragment's two views. The constructor looks up root_view and
 * recyclerview by id in the inflated view and casts each one, and the lookup fails if either is
 * absent. unbind nulls both fields and its own target.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;

public class HomepageSortFragment_ViewBinding implements Unbinder {
  private HomepageSortFragment target;

  @UiThread
  public HomepageSortFragment_ViewBinding(HomepageSortFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageSortFragment target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.recyclerview = null;
  }
}
