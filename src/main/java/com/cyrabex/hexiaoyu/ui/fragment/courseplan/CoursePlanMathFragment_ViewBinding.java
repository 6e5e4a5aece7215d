/*
 * Binds CoursePlanMathFragment's five view fields to views found by id in the given layout, and
 * nulls them again on unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

public class CoursePlanMathFragment_ViewBinding implements Unbinder {
  private CoursePlanMathFragment target;

  @UiThread
  public CoursePlanMathFragment_ViewBinding(CoursePlanMathFragment target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife throws when the id is missing or the view has another
    // type, and the message names the field.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
    target.bg_iv1 = Utils.findRequiredViewAsType(source, R.id.bg_iv1, "field 'bg_iv1'", ImageView.class);
    target.bg_iv2 = Utils.findRequiredViewAsType(source, R.id.bg_iv2, "field 'bg_iv2'", ImageView.class);
    target.mIRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mIRecyclerView'", IRecyclerView.class);
    target.activity_iv = Utils.findRequiredViewAsType(source, R.id.activity_iv, "field 'activity_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePlanMathFragment target = this.target;
    // A second unbind throws. After the first unbind these fields are null, which is why the
    // fragment's late animation callbacks test bg_iv1 and bg_iv2.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.bg_iv1 = null;
    target.bg_iv2 = null;
    target.mIRecyclerView = null;
    target.activity_iv = null;
  }
}
