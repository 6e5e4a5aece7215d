/*
 * Connects a WordsSelectPicFragment to its layout: the constructor looks up six views under the
 * source view by id, checks each against its expected type, and assigns them to the fragment's
 * package-visible fields, throwing if any is missing. unbind forgets the fragment and nulls every
 * bound field.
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

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class WordsSelectPicFragment_ViewBinding implements Unbinder {
  private WordsSelectPicFragment target;

  @UiThread
  public WordsSelectPicFragment_ViewBinding(WordsSelectPicFragment target, View source) {
    this.target = target;

    // root_view is bound as a plain View without a type check; the fragment passes it to
    // SuccessPopup.
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.words_ll = Utils.findRequiredViewAsType(source, R.id.words_ll, "field 'words_ll'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field 'guide_play_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsSelectPicFragment target = this.target;
    // Clearing is one-shot: a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.topbarview = null;
    target.words_ll = null;
    target.recyclerview = null;
    target.guide_play_iv = null;
    target.title_tv = null;
  }
}
