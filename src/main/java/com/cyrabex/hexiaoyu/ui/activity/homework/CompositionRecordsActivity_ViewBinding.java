/*
 * Connects the activity's recyclerview field to the RefreshRecyclerView with id recyclerview under
 * the source view, and disconnects it later. findRequiredViewAsType fails when that view is
 * missing or of another type. unbind nulls the field and drops the target, so calling it a second
 * time throws.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;

public class CompositionRecordsActivity_ViewBinding implements Unbinder {
  private CompositionRecordsActivity target;

  @UiThread
  public CompositionRecordsActivity_ViewBinding(CompositionRecordsActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(
        source, R.id.recyclerview, "field 'recyclerview'", RefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositionRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
