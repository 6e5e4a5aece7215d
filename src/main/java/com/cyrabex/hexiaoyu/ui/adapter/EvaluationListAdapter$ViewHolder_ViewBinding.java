/*
 * Binds the five view fields of an EvaluationListAdapter.ViewHolder from its item view and clears
 * them on unbind. Each lookup fails with a message naming the field if the id is missing or the
 * view has another type. unbind clears the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class EvaluationListAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private EvaluationListAdapter.ViewHolder target;

  public EvaluationListAdapter$ViewHolder_ViewBinding(
      EvaluationListAdapter.ViewHolder target, View view)
  {
    this.target = target;

    target.bgImage = Utils.findRequiredViewAsType(view, R.id.bg_image, "field 'bgImage'", ImageView.class);
    target.iconIv = Utils.findRequiredViewAsType(view, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(view, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.lockIv = Utils.findRequiredViewAsType(view, R.id.lock_iv, "field 'lockIv'", ImageView.class);
    target.unfinishTv = Utils.findRequiredViewAsType(view, R.id.unfinish_tv, "field 'unfinishTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EvaluationListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.iconIv = null;
    target.nameTv = null;
    target.lockIv = null;
    target.unfinishTv = null;
  }
}
