/*
 * Looks up the play screen's two views in the given source view and stores them in the activity's
 * fields, and unbind later clears those fields. The binding holds the activity only until unbind;
 * after that, any further unbind call throws.
 */
package com.cyrabex.hexiaoyu.ui.activity.play;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

/**
 * Binds PlayActivity's page container and tester pass button. Clicks on the button are set by
 * the activity itself.
 */
public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  /**
   * Each lookup throws if the id is missing from the layout or has another view type, and the
   * message names the field. So a layout change fails here instead of leaving a null field for
   * later code.
   */
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    target.fragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    target.test_pass_btn = Utils.findRequiredViewAsType(source, R.id.test_pass_btn, "field 'test_pass_btn'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled first. A null target therefore
    // marks the binding as already cleared, and a second call fails fast.
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_container = null;
    target.test_pass_btn = null;
  }
}
