/*
 * Wires the nine @BindView fields of MindMapFlowFragment to views found by id in the given source
 * view, and nulls them on unbind. Each lookup goes through Butter Knife's Utils, which checks that
 * the view exists and, for the typed calls, casts it to the field's declared class. The fragment
 * relies on these fields being set before its initView runs and uses them until unbind clears
 * them.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class MindMapFlowFragment_ViewBinding implements Unbinder {
  private MindMapFlowFragment target;

  @UiThread
  public MindMapFlowFragment_ViewBinding(MindMapFlowFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field 'guide_play_iv'", ImageView.class);
    target.mindmap_parent = Utils.findRequiredViewAsType(source, R.id.mindmap_parent, "field 'mindmap_parent'", FrameLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.end_ll = Utils.findRequiredView(source, R.id.end_ll, "field 'end_ll'");
    target.again_tv = Utils.findRequiredViewAsType(source, R.id.again_tv, "field 'again_tv'", TextView.class);
    target.back_tv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'back_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindMapFlowFragment target = this.target;
    // Guards against unbinding twice; the second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any repeat call fails at the check above.
    this.target = null;

    // Dropping each view reference lets the detached view hierarchy be collected.
    target.root_view = null;
    target.topbarview = null;
    target.title_tv = null;
    target.guide_play_iv = null;
    target.mindmap_parent = null;
    target.recyclerview = null;
    target.end_ll = null;
    target.again_tv = null;
    target.back_tv = null;
  }
}
