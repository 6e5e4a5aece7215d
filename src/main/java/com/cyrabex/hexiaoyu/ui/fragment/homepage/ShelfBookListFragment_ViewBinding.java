/*
 * Binds the RecyclerView of ShelfBookListFragment by id and sets it back to null on unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class ShelfBookListFragment_ViewBinding implements Unbinder {
  private ShelfBookListFragment target;

  public ShelfBookListFragment_ViewBinding(ShelfBookListFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  /**
   * Clears the target first, so a second call throws IllegalStateException and the fragment keeps
   * no reference to its destroyed view.
   */
  @Override
  public void unbind() {
    ShelfBookListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
