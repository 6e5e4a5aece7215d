/*
 * ButterKnife view binding for SettingActivity: the constructor looks up each annotated view by id
 * in the source view, casting the typed ones, and unbind clears those fields once.
 */
package com.cyrabex.hexiaoyu.ui.activity.seting;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing or has the wrong type,
   * so the layout must contain every one of these views.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    target.open_h5_test = Utils.findRequiredView(source, R.id.open_h5_test, "field 'open_h5_test'");
    target.open_cc_test = Utils.findRequiredView(source, R.id.open_cc_test, "field 'open_cc_test'");
    target.speed_ll = Utils.findRequiredView(source, R.id.speed_ll, "field 'speed_ll'");
    target.webview_switch = Utils.findRequiredViewAsType(source, R.id.webview_switch, "field 'webview_switch'", Switch.class);
    target.speed_switch = Utils.findRequiredViewAsType(source, R.id.speed_switch, "field 'speed_switch'", Switch.class);
    target.push_switch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'push_switch'", Switch.class);
    target.cache_size_tv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'cache_size_tv'", TextView.class);
    target.auto_switch = Utils.findRequiredViewAsType(source, R.id.auto_switch, "field 'auto_switch'", Switch.class);
    target.exo_player_switch = Utils.findRequiredViewAsType(source, R.id.exo_player_switch, "field 'exo_player_switch'", Switch.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields are null, which is why SettingActivity.showCacheSize checks
    // cache_size_tv before using it.
    target.version_tv = null;
    target.open_h5_test = null;
    target.open_cc_test = null;
    target.speed_ll = null;
    target.webview_switch = null;
    target.speed_switch = null;
    target.push_switch = null;
    target.cache_size_tv = null;
    target.auto_switch = null;
    target.exo_player_switch = null;
  }
}
