/*
 * Binds the four view fields of an EvaluationDetailListAdapter.ViewHolder from its item view and
 * clears them again on unbind. The constructor looks up each view by id and type, and fails with a
 * message naming the field if a view is missing or has another type. unbind may run once; a second
 * call throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.textview.ExpandableTextView;

public class EvaluationDetailListAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private EvaluationDetailListAdapter.ViewHolder target;

  public EvaluationDetailListAdapter$ViewHolder_ViewBinding(
      EvaluationDetailListAdapter.ViewHolder target, View view)
  {
    this.target = target;

    target.iconRiv = Utils.findRequiredViewAsType(view, R.id.icon_riv, "field 'iconRiv'", RoundedImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(view, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.startEvaluationTv = Utils.findRequiredViewAsType(view, R.id.start_evaluation_tv, "field 'startEvaluationTv'", TextView.class);
    // The expandable text view is found under the id linearLayout, so the item layouts must put an
    // ExpandableTextView at that id.
    target.mExpandableTextView = Utils.findRequiredViewAsType(view, R.id.linearLayout, "field 'mExpandableTextView'", ExpandableTextView.class);
  }

  @Override
  public void unbind() {
    EvaluationDetailListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconRiv = null;
    target.nameTv = null;
    target.startEvaluationTv = null;
    target.mExpandableTextView = null;
  }
}
