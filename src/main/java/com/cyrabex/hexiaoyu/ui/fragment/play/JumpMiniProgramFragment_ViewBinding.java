/*
 * Finds the mini-program page's five views by id in the inflated root, assigns them to the
 * fragment's fields, and clears them on unbind. A missing id or a wrong view class throws during
 * construction. A second unbind throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class JumpMiniProgramFragment_ViewBinding implements Unbinder {
  private JumpMiniProgramFragment target;

  @UiThread
  public JumpMiniProgramFragment_ViewBinding(JumpMiniProgramFragment target, View source) {
    this.target = target;

    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.cancel_tv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
    // jump_view is bound as a plain View through findRequiredView, so any view type is accepted
    // for it, while the other four are checked against their class.
    target.jump_view = Utils.findRequiredView(source, R.id.jump_view, "field 'jump_view'");
    target.jump_tv = Utils.findRequiredViewAsType(source, R.id.jump_tv, "field 'jump_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JumpMiniProgramFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_iv = null;
    target.cancel_tv = null;
    target.jump_view = null;
    target.jump_tv = null;
    target.title_tv = null;
  }
}
