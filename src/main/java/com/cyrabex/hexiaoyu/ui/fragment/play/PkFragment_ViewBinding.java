/*
 * Binds PkFragment's view fields. The constructor looks up each view by id in source, checks its
 * type and assigns it to the target's field, and unbind reverses this. findRequiredViewAsType
 * throws if a view is missing or has another type, so source must contain all seven ids.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class PkFragment_ViewBinding implements Unbinder {
private PkFragment target;

  @UiThread
  public PkFragment_ViewBinding(PkFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.my_score_tv = Utils.findRequiredViewAsType(source, R.id.my_score_tv, "field 'my_score_tv'", TextView.class);
    target.competitor_score_tv = Utils.findRequiredViewAsType(source, R.id.competitor_score_tv, "field 'competitor_score_tv'", TextView.class);
    target.my_head_iv = Utils.findRequiredViewAsType(source, R.id.my_head_iv, "field 'my_head_iv'", ImageView.class);
    target.competitor_head_iv = Utils.findRequiredViewAsType(source, R.id.competitor_head_iv, "field 'competitor_head_iv'", ImageView.class);
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoViewCell.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.topbarview = null;
    target.my_score_tv = null;
    target.competitor_score_tv = null;
    target.my_head_iv = null;
    target.competitor_head_iv = null;
    target.video_view = null;
  }
}
