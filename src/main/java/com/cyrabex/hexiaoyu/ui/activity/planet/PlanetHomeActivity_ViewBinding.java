/*
 * Connects a PlanetHomeActivity to its inflated views. The constructor looks up each required view
 * by id, stores it in the activity's fields, and sends clicks on four views to the activity's
 * single onClick(View) through debouncing listeners. The four clicked views are also kept here so
 * that unbind() can detach their listeners. unbind() clears every view field on the activity and
 * may run only once.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.planet.JoinTeamView;

public class PlanetHomeActivity_ViewBinding implements Unbinder {
  private PlanetHomeActivity target;

  /**
   * Held only so unbind() can remove the click listener. The same view object is also stored in
   * target.fl_spinner.
   */
  private View viewFlSpinner;

  private View viewIvNpc;

  private View viewIvBack;

  private View viewIvRule;

  public PlanetHomeActivity_ViewBinding(final PlanetHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tab_recyclerview = Utils.findRequiredViewAsType(source, R.id.tab_recyclerview, "field 'tab_recyclerview'", RecyclerView.class);
    target.book_recyclerview = Utils.findRequiredViewAsType(source, R.id.book_recyclerview, "field 'book_recyclerview'", RecyclerView.class);
    target.join_team_view = Utils.findRequiredViewAsType(source, R.id.join_team_view, "field 'join_team_view'", JoinTeamView.class);
    target.tv_album_name = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tv_album_name'", TextView.class);
    target.tv_npc_message = Utils.findRequiredViewAsType(source, R.id.tv_npc_message, "field 'tv_npc_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_spinner, "field 'fl_spinner' and method 'onClick'");
    target.fl_spinner = view;
    viewFlSpinner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_npc, "field 'iv_npc' and method 'onClick'");
    // castView type-checks the view found above, so one lookup serves both the LottieAnimationView
    // field and the click listener.
    target.iv_npc = Utils.castView(view, R.id.iv_npc, "field 'iv_npc'", LottieAnimationView.class);
    viewIvNpc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back and iv_rule get click handlers but are not stored on the activity, so only this
    // class keeps references to them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'onClick'");
    viewIvRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlanetHomeActivity target = this.target;
    // The first call nulls target, so a second call throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_recyclerview = null;
    target.book_recyclerview = null;
    target.join_team_view = null;
    target.tv_album_name = null;
    target.tv_npc_message = null;
    target.fl_spinner = null;
    target.iv_npc = null;

    // Removing the listeners drops their references to the activity, so these views can no longer
    // call back into it.
    viewFlSpinner.setOnClickListener(null);
    viewFlSpinner = null;
    viewIvNpc.setOnClickListener(null);
    viewIvNpc = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRule.setOnClickListener(null);
    viewIvRule = null;
  }
}
