/*
 * Connects a SelfAlbumInfoActivity to its layout. The constructor finds each required view by id,
 * fills the activity's view fields, and routes clicks on iv_npc and iv_back to the activity's
 * onClick(View) through debouncing listeners. The two clicked views are kept here so that unbind()
 * can remove those listeners. unbind() clears every field and throws if it is called twice.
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

public class SelfAlbumInfoActivity_ViewBinding implements Unbinder {
  private SelfAlbumInfoActivity target;

  private View viewIvNpc;

  private View viewIvBack;

  public SelfAlbumInfoActivity_ViewBinding(final SelfAlbumInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tab_recyclerview = Utils.findRequiredViewAsType(source, R.id.tab_recyclerview, "field 'tab_recyclerview'", RecyclerView.class);
    target.book_recyclerview = Utils.findRequiredViewAsType(source, R.id.book_recyclerview, "field 'book_recyclerview'", RecyclerView.class);
    target.tv_album_name = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tv_album_name'", TextView.class);
    target.tv_npc_message = Utils.findRequiredViewAsType(source, R.id.tv_npc_message, "field 'tv_npc_message'", TextView.class);
    // iv_npc is both a field and a click target, so the found view is type-checked with castView
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_npc, "field 'iv_npc' and method 'onClick'");
    target.iv_npc = Utils.castView(view, R.id.iv_npc, "field 'iv_npc'", LottieAnimationView.class);
    viewIvNpc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back only receives a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelfAlbumInfoActivity target = this.target;
    // The first call nulls target, which makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_recyclerview = null;
    target.book_recyclerview = null;
    target.tv_album_name = null;
    target.tv_npc_message = null;
    target.iv_npc = null;

    // Detaching the listeners stops these views from calling onClick on an activity whose fields
    // are already null.
    viewIvNpc.setOnClickListener(null);
    viewIvNpc = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
