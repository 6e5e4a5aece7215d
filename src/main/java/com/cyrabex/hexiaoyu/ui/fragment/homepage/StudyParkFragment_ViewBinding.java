/*
 * Connects StudyParkFragment's annotated fields to views found under the given root, and each
 * lookup fails with a message naming the field when an id is missing or has the wrong type. Clicks
 * on iv_blank pass through a debouncing listener into OnViewClick. unbind reverses this: it nulls
 * every view field and removes the click listener so the fragment no longer holds the views. A
 * second call throws.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;

public class StudyParkFragment_ViewBinding implements Unbinder {
  private StudyParkFragment target;

  private View ivBlankView;

  public StudyParkFragment_ViewBinding(final StudyParkFragment target, View source) {
    this.target = target;

    View view;
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.lo_anim_iv = Utils.findRequiredViewAsType(source, R.id.lo_anim_iv, "field 'lo_anim_iv'", LottieAnimationView.class);
    target.iv_balloon = Utils.findRequiredViewAsType(source, R.id.iv_balloon, "field 'iv_balloon'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_blank, "field 'iv_blank' and method 'OnViewClick'");
    target.iv_blank = Utils.castView(view, R.id.iv_blank, "field 'iv_blank'", ImageView.class);
    // Kept so unbind can detach the click listener from the same view.
    ivBlankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StudyParkFragment target = this.target;
    // Clearing target on the first unbind makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.lo_anim_iv = null;
    target.iv_balloon = null;
    target.tv_title = null;
    target.iv_blank = null;

    ivBlankView.setOnClickListener(null);
    ivBlankView = null;
  }
}
