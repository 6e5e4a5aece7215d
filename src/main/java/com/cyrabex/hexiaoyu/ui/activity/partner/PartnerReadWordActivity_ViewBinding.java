/*
 * Binds each of the activity's view fields to the view with the matching id under the given root,
 * failing if any required view is missing. unbind hands back the references by nulling every
 * field, and a second call throws.
 */
package com.cyrabex.hexiaoyu.ui.activity.partner;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;

public class PartnerReadWordActivity_ViewBinding implements Unbinder {
  private PartnerReadWordActivity activity;

  @UiThread
  public PartnerReadWordActivity_ViewBinding(PartnerReadWordActivity activity, View root) {
    this.activity = activity;

    activity.recyclerview = Utils.findRequiredViewAsType(root, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    activity.root_view = Utils.findRequiredView(root, R.id.root_view, "field 'root_view'");
    activity.title_rl = Utils.findRequiredView(root, R.id.title_rl, "field 'title_rl'");
    activity.number_tv = Utils.findRequiredViewAsType(root, R.id.number_tv, "field 'number_tv'", TextView.class);
    activity.left_iv = Utils.findRequiredView(root, R.id.left_iv, "field 'left_iv'");
    activity.right_iv = Utils.findRequiredView(root, R.id.right_iv, "field 'right_iv'");
    activity.record_view = Utils.findRequiredViewAsType(root, R.id.record_view, "field 'record_view'", RecordView.class);
    activity.back_iv = Utils.findRequiredView(root, R.id.back_iv, "field 'back_iv'");
  }

  @CallSuper
  @Override
  public void unbind() {
    // Clearing activity first makes a repeated unbind throw; nulling root_view is what the
    // activity's null checks on root_view detect in late callbacks.
    PartnerReadWordActivity target = activity;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;

    target.recyclerview = null;
    target.root_view = null;
    target.title_rl = null;
    target.number_tv = null;
    target.left_iv = null;
    target.right_iv = null;
    target.record_view = null;
    target.back_iv = null;
  }
}
