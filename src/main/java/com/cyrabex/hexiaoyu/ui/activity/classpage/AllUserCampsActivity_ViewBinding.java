/*
 * Wires the activity's recycler list field to its view in a layout root when constructed, and
 * clears that field on unbind so the activity stops holding the view.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class AllUserCampsActivity_ViewBinding implements Unbinder {
  private AllUserCampsActivity target;

  @UiThread
  public AllUserCampsActivity_ViewBinding(
          AllUserCampsActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllUserCampsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first makes a second unbind call fail at the null check instead of repeating
    // the work.
    this.target = null;

    target.recyclerview = null;
  }
}
