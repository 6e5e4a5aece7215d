/*
 * Binds the single recycler view field of MyMainFragment_old from its root view and clears it
 * again on unbind, which throws if called a second time.
 */
package com.cyrabex.hexiaoyu.ui.fragment.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

public class MyMainFragment_old_ViewBinding implements Unbinder {
  private MyMainFragment_old target;

  @UiThread
  public MyMainFragment_old_ViewBinding(MyMainFragment_old target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not an IRecyclerView.
    target.mIRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mIRecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMainFragment_old target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIRecyclerView = null;
  }
}
