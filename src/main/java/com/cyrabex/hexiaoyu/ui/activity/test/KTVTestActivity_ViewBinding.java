/*
 * Assigns and clears KTVTestActivity's view fields. The constructor finds each required id in
 * source, casting ktv_tv and words_tv to their view types while re_play_btn stays a plain View.
 * unbind nulls all three.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.ui.view.textview.WordsTextView;

public class KTVTestActivity_ViewBinding implements Unbinder {
  private KTVTestActivity target;

  @UiThread
  public KTVTestActivity_ViewBinding(KTVTestActivity target, View source) {
    this.target = target;

    target.ktv_tv = Utils.findRequiredViewAsType(source, R.id.ktv_tv, "field 'ktv_tv'", KTVTextView.class);
    target.re_play_btn = Utils.findRequiredView(source, R.id.re_play_btn, "field 're_play_btn'");
    target.words_tv = Utils.findRequiredViewAsType(source, R.id.words_tv, "field 'words_tv'", WordsTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KTVTestActivity target = this.target;
    // Throws on any unbind after the first, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ktv_tv = null;
    target.re_play_btn = null;
    target.words_tv = null;
  }
}
