/*
 * Assigns the start fragment's top bar and picture image from its root view, and on unbind clears
 * both fields after marking the binding as spent.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class StartFragment_ViewBinding implements Unbinder {
  private StartFragment target;

  @UiThread
  public StartFragment_ViewBinding(
          StartFragment target, View source) {
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    // If the layout lacks picture_iv or it is not an ImageView, construction fails with an
    // exception naming the field, with topbarview already set.
    target.picture_iv = Utils.findRequiredViewAsType(source, R.id.picture_iv, "field 'picture_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topbarview = null;
    target.picture_iv = null;
  }
}
