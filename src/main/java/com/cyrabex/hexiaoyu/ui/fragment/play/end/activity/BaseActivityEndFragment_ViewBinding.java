/*
 * Binds the three views that BaseActivityEndFragment adds on top of its parent's bindings, and
 * clears them on unbind. The parent binding runs first in the constructor and last in unbind, so
 * both levels are filled before use and released together.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.BaseEndFragment_ViewBinding;

public class BaseActivityEndFragment_ViewBinding extends BaseEndFragment_ViewBinding {
  private BaseActivityEndFragment target;

  @UiThread
  public BaseActivityEndFragment_ViewBinding(BaseActivityEndFragment target, View source) {
    super(target, source);

    this.target = target;

    target.bg_iv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bg_iv'", ImageView.class);
    // The field head_anim_view is found under the id head_view, and view_parent under root_view,
    // so these field names differ from their layout ids.
    target.head_anim_view = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'head_anim_view'", LottieAnimationView.class);
    target.view_parent = Utils.findRequiredView(source, R.id.root_view, "field 'view_parent'");
  }

  @Override
  public void unbind() {
    BaseActivityEndFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg_iv = null;
    target.head_anim_view = null;
    target.view_parent = null;

    super.unbind();
  }
}
