/*
 * Binds the RecyclerView of RecentReadsFragment by id, and on unbind sets it back to null,
 * throwing IllegalStateException if bindings were already cleared.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class RecentReadsFragment_ViewBinding implements Unbinder {
  private RecentReadsFragment target;

  public RecentReadsFragment_ViewBinding(RecentReadsFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecentReadsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
