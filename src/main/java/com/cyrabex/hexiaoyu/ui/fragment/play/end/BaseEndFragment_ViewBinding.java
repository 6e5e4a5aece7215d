/*
 * Binds BaseEndFragment's optional fish-bean count view through ButterKnife and clears it again on
 * unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class BaseEndFragment_ViewBinding implements Unbinder {
  private BaseEndFragment target;

  @UiThread
  public BaseEndFragment_ViewBinding(BaseEndFragment target, View source) {
    this.target = target;

    // The optional lookup leaves the field null, instead of throwing, when the layout has no view
    // with this id.
    target.fish_bean_count_tv = Utils.findOptionalViewAsType(source, R.id.tv_fish_bean_count, "field 'fish_bean_count_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseEndFragment target = this.target;
    // Unbinding is one-shot: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fish_bean_count_tv = null;
  }
}
