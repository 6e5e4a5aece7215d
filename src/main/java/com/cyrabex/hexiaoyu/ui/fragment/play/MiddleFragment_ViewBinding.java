/*
 * Binds a MiddleFragment's top bar and picture views from its layout by id and type, failing on a
 * missing or mistyped view. unbind nulls both fields and throws if it is called a second time.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class MiddleFragment_ViewBinding implements Unbinder {
  private MiddleFragment target;

  @UiThread
  public MiddleFragment_ViewBinding(MiddleFragment target, View source) {
    this.target = target;

    // The field name differs from the id name. The quoted string is the field name, used in the
    // error message when lookup fails.
    target.topBarViewWithProgress = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topBarViewWithProgress'", TopBarViewWithProgress.class);
    target.picture_iv = Utils.findRequiredViewAsType(source, R.id.picture_iv, "field 'picture_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiddleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarViewWithProgress = null;
    target.picture_iv = null;
  }
}
