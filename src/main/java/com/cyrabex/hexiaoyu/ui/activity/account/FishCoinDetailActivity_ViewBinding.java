/*
 * Binds the coin-detail screen's month label, rule link, list and empty view into its activity and
 * clears them on `unbind`. All four lookups are required, so a missing id fails construction.
 * `unbind` throws if called a second time.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class FishCoinDetailActivity_ViewBinding implements Unbinder {
  private FishCoinDetailActivity target;

  @UiThread
  public FishCoinDetailActivity_ViewBinding(FishCoinDetailActivity target, View source) {
    this.target = target;

    target.time_pick_tv = Utils.findRequiredViewAsType(source, R.id.time_pick_tv, "field 'time_pick_tv'", TextView.class);
    // The rule link and the empty view are fetched as plain `View` without a type check, because
    // the activity declares those fields as `View`.
    target.rule_des_tv = Utils.findRequiredView(source, R.id.rule_des_tv, "field 'rule_des_tv'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.no_coin_ll = Utils.findRequiredView(source, R.id.no_coin_ll, "field 'no_coin_ll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FishCoinDetailActivity target = this.target;
    // The first `unbind` leaves `target` null, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time_pick_tv = null;
    target.rule_des_tv = null;
    target.recyclerview = null;
    target.no_coin_ll = null;
  }
}
