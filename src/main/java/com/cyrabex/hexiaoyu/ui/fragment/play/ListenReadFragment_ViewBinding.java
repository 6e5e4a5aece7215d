/*
 * Binds the fragment's six annotated views: the constructor finds each one by id in source and
 * assigns it to the matching field, with Butter Knife's Utils failing when a required view is
 * missing or of the wrong type. unbind nulls the same fields.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;

public class ListenReadFragment_ViewBinding implements Unbinder {
  private ListenReadFragment target;

  @UiThread
  public ListenReadFragment_ViewBinding(ListenReadFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.picture_iv = Utils.findRequiredViewAsType(source, R.id.picture_iv, "field 'picture_iv'", ImageView.class);
    target.words_tv = Utils.findRequiredViewAsType(source, R.id.words_tv, "field 'words_tv'", KTVTextView.class);
    target.hand_iv = Utils.findRequiredViewAsType(source, R.id.hand_iv, "field 'hand_iv'", ImageView.class);
    target.replay_tv = Utils.findRequiredViewAsType(source, R.id.replay_tv, "field 'replay_tv'", TextView.class);
    target.next_style_iv = Utils.findRequiredViewAsType(source, R.id.next_style_iv, "field 'next_style_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenReadFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.picture_iv = null;
    target.words_tv = null;
    target.hand_iv = null;
    target.replay_tv = null;
    target.next_style_iv = null;
  }
}
