/*
 * Connects PicSelectWordsFragment's six view fields to the inflated layout by looking up each id
 * in the source view. root_view uses findRequiredView without a cast because its field is a plain
 * View. The other fields use findRequiredViewAsType, which fails with the quoted field name on a
 * missing id or a type mismatch. unbind nulls every field.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class PicSelectWordsFragment_ViewBinding implements Unbinder {
  private PicSelectWordsFragment target;

  @UiThread
  public PicSelectWordsFragment_ViewBinding(PicSelectWordsFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field \'root_view\'");
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field \'topbarview\'", TopBarViewWithProgress.class);
    target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field \'guide_play_iv\'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field \'title_tv\'", TextView.class);
    target.question_iv = Utils.findRequiredViewAsType(source, R.id.question_iv, "field \'question_iv\'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field \'recyclerview\'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicSelectWordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any repeated call to unbind throws IllegalStateException
    // instead of touching the fields again.
    this.target = null;

    target.root_view = null;
    target.topbarview = null;
    target.guide_play_iv = null;
    target.title_tv = null;
    target.question_iv = null;
    target.recyclerview = null;
  }
}
