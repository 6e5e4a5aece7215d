/*
 * Binds the fragment's view fields from a layout by resource id and clears them again. The
 * constructor looks up every bound view, and ButterKnife's findRequired helpers throw
 * IllegalStateException when a view is missing or has the wrong type. unbind nulls those fields
 * along with the stored target, so the fragment's null check on root_view works afterwards.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class CharacterTestFragment_ViewBinding implements Unbinder {
  private CharacterTestFragment target;

  @UiThread
  public CharacterTestFragment_ViewBinding(CharacterTestFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field 'guide_play_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.starts_layout = Utils.findRequiredViewAsType(source, R.id.starts_layout, "field 'starts_layout'", LinearLayout.class);
    target.train_hsv = Utils.findRequiredViewAsType(source, R.id.train_hsv, "field 'train_hsv'", HorizontalScrollView.class);
    target.train_ll = Utils.findRequiredViewAsType(source, R.id.train_ll, "field 'train_ll'", LinearLayout.class);
    target.train_head_ll = Utils.findRequiredView(source, R.id.train_head_ll, "field 'train_head_ll'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.bg_iv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bg_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterTestFragment target = this.target;
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.topbarview = null;
    target.guide_play_iv = null;
    target.title_tv = null;
    target.starts_layout = null;
    target.train_hsv = null;
    target.train_ll = null;
    target.train_head_ll = null;
    target.recyclerview = null;
    target.bg_iv = null;
  }
}
