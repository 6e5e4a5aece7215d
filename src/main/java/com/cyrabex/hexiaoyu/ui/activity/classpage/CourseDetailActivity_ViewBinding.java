/*
 * Looks up a top bar, a refreshable recycler list and a plain view by id under a given root, and
 * assigns them to the detail activity's fields. Unbind later nulls all three, and it may run only
 * once per binding.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(
          CourseDetailActivity target, View source) {
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", IRecyclerView.class);
    // Taken as a bare View with no type cast, so any widget class under this id is accepted.
    target.achievement_lock_iv = Utils.findRequiredView(source, R.id.achievement_lock_iv, "field 'achievement_lock_iv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topbarview = null;
    target.recyclerview = null;
    target.achievement_lock_iv = null;
  }
}
