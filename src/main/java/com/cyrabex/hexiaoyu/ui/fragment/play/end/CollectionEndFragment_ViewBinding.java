/*
 * Binds CollectionEndFragment's views with ButterKnife. The superclass binding first handles the
 * base's optional count view, then each of the twelve fields here uses a required lookup that
 * throws if the layout lacks the id. Note that title_tv is bound to the collect_title_tv id.
 * unbind clears these fields and then delegates to the base binding, which clears its own field.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class CollectionEndFragment_ViewBinding extends BaseEndFragment_ViewBinding {
  private CollectionEndFragment target;

  @UiThread
  public CollectionEndFragment_ViewBinding(CollectionEndFragment target, View source) {
    super(target, source);

    // Keeps its own typed reference next to the base's; each is nulled by its own unbind.
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.top_layout = Utils.findRequiredView(source, R.id.top_layout, "field 'top_layout'");
    target.starts_layout = Utils.findRequiredViewAsType(source, R.id.starts_layout, "field 'starts_layout'", LinearLayout.class);
    target.light_anim_iv = Utils.findRequiredViewAsType(source, R.id.light_anim_iv, "field 'light_anim_iv'", ImageView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.user_head_iv = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'user_head_iv'", ImageView.class);
    target.nect_iv = Utils.findRequiredView(source, R.id.nect_iv, "field 'nect_iv'");
    target.again_iv = Utils.findRequiredView(source, R.id.again_iv, "field 'again_iv'");
    target.go_on_tv = Utils.findRequiredViewAsType(source, R.id.go_on_tv, "field 'go_on_tv'", TextView.class);
    target.share_tv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'share_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.collect_title_tv, "field 'title_tv'", TextView.class);
    target.container_layout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'container_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CollectionEndFragment target = this.target;
    // A second unbind throws here, before the base binding is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarview = null;
    target.top_layout = null;
    target.starts_layout = null;
    target.light_anim_iv = null;
    target.head_iv = null;
    target.user_head_iv = null;
    target.nect_iv = null;
    target.again_iv = null;
    target.go_on_tv = null;
    target.share_tv = null;
    target.title_tv = null;
    target.container_layout = null;

    // The base binding clears fish_bean_count_tv and drops its own reference.
    super.unbind();
  }
}
