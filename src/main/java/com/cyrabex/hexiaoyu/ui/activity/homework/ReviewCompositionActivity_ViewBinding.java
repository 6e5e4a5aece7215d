/*
 * Looks up ReviewCompositionActivity's RefreshRecyclerView by id in the source view and checks it
 * against that class; unbind nulls target before clearing the field, so calling unbind twice
 * throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;

public class ReviewCompositionActivity_ViewBinding implements Unbinder {
  private ReviewCompositionActivity target;

  @UiThread
  public ReviewCompositionActivity_ViewBinding(ReviewCompositionActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewCompositionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
