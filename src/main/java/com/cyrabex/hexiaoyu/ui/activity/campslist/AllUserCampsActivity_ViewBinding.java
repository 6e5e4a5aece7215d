/*
 * Sets AllUserCampsActivity's recyclerview field from the R.id.recyclerview view inside source,
 * and clears it again on unbind.
 */
package com.cyrabex.hexiaoyu.ui.activity.campslist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class AllUserCampsActivity_ViewBinding implements Unbinder {
  private AllUserCampsActivity activity;

  @UiThread
  public AllUserCampsActivity_ViewBinding(AllUserCampsActivity activity, View source) {
    this.activity = activity;
    // Fails at bind time if the layout lacks this id or the view is not a RecyclerView.
    activity.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllUserCampsActivity activity = this.activity;
    // The activity reference is nulled on the first unbind, so a second call throws here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.recyclerview = null;
  }
}
