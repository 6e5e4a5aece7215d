/*
 * Binds the fragment's annotated view fields from the inflated layout and clears them again. The
 * constructor looks up each id in source and assigns the view to the target, casting to the
 * field's type where it is not a plain View. unbind nulls the same fields and may run only once.
 * The fragment's play listener relies on root_view becoming null to ignore late events.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class SentencePoetryFragment_ViewBinding implements Unbinder {
  private SentencePoetryFragment target;

  @UiThread
  public SentencePoetryFragment_ViewBinding(SentencePoetryFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field 'guide_play_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.pic_iv = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'pic_iv'", RoundedImageView.class);
    target.poetry_ll = Utils.findRequiredViewAsType(source, R.id.poetry_ll, "field 'poetry_ll'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.audio_play_iv = Utils.findRequiredViewAsType(source, R.id.audio_play_iv, "field 'audio_play_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentencePoetryFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.topbarview = null;
    target.guide_play_iv = null;
    target.title_tv = null;
    target.pic_iv = null;
    target.poetry_ll = null;
    target.recyclerview = null;
    target.audio_play_iv = null;
  }
}
