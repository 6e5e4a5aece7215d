/*
 * Binds eleven views of RecordFragment's layout to its fields and clears them again. The
 * constructor looks up each id in the source view and assigns it to the target. Nine are cast to
 * their declared types, while parsing_ll and container_layout stay plain views. The topbarview id
 * fills the topBarViewWithProgress field. unbind nulls every field once and throws if called
 * again. RecordFragment relies on this nulling: its callbacks check topBarViewWithProgress and
 * pause_iv for null before touching views.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  @UiThread
  public RecordFragment_ViewBinding(RecordFragment target, View source) {
    this.target = target;
    // Each lookup puts the quoted field description in its failure message when the id is missing
    // or has the wrong type, so a broken layout fails while binding.
    target.rool_layout = Utils.findRequiredViewAsType(source, R.id.rool_layout, "field 'rool_layout'", RelativeLayout.class);
    target.topBarViewWithProgress = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topBarViewWithProgress'", TopBarViewWithProgress.class);
    target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field 'guide_play_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.record_tip_tv = Utils.findRequiredViewAsType(source, R.id.record_tip_tv, "field 'record_tip_tv'", TextView.class);
    target.record_view = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'record_view'", RecordView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.parsing_ll = Utils.findRequiredView(source, R.id.parsing_ll, "field 'parsing_ll'");
    target.parsing_iv = Utils.findRequiredViewAsType(source, R.id.parsing_iv, "field 'parsing_iv'", ImageView.class);
    target.container_layout = Utils.findRequiredView(source, R.id.container_layout, "field 'container_layout'");
    target.pause_iv = Utils.findRequiredViewAsType(source, R.id.pause_iv, "field 'pause_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rool_layout = null;
    target.topBarViewWithProgress = null;
    target.guide_play_iv = null;
    target.title_tv = null;
    target.record_tip_tv = null;
    target.record_view = null;
    target.cardview = null;
    target.parsing_ll = null;
    target.parsing_iv = null;
    target.container_layout = null;
    target.pause_iv = null;
  }
}
