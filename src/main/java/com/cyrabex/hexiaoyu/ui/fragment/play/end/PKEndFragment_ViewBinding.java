/*
 * Connects the view fields of PKEndFragment to views in its inflated layout and releases them
 * again. The constructor first lets the parent binding set the base class fields, then looks up
 * each ID in source with a type check and stores the view on the target. unbind clears the same
 * fields before delegating to the parent, so each binding instance can be unbound once.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class PKEndFragment_ViewBinding extends BaseEndFragment_ViewBinding {
	  /**
	   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
	   */
	  private PKEndFragment target;

	  @UiThread
	  public PKEndFragment_ViewBinding(PKEndFragment target, View source) {
	    super(target, source);

	    this.target = target;

	    // Each required lookup throws with the field name in its message when the ID is absent or
	    // the view has another type, so the layout and the @BindView field types must stay in
	    // step.
	    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
	    target.top_layout_rl = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout_rl'", ViewGroup.class);
	    target.light_anim_iv = Utils.findRequiredViewAsType(source, R.id.light_anim_iv, "field 'light_anim_iv'", ImageView.class);
	    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
	    target.head_my_iv = Utils.findRequiredViewAsType(source, R.id.head_my_iv, "field 'head_my_iv'", RoundedImageView.class);
	    target.king_my_iv = Utils.findRequiredViewAsType(source, R.id.king_my_iv, "field 'king_my_iv'", ImageView.class);
	    target.name_my_tv = Utils.findRequiredViewAsType(source, R.id.name_my_tv, "field 'name_my_tv'", TextView.class);
	    target.score_my_tv = Utils.findRequiredViewAsType(source, R.id.score_my_tv, "field 'score_my_tv'", TextView.class);
	    target.head_compititor_iv = Utils.findRequiredViewAsType(source, R.id.head_compititor_iv, "field 'head_compititor_iv'", RoundedImageView.class);
	    target.king_compititor_iv = Utils.findRequiredViewAsType(source, R.id.king_compititor_iv, "field 'king_compititor_iv'", ImageView.class);
	    target.name_compititor_tv = Utils.findRequiredViewAsType(source, R.id.name_compititor_tv, "field 'name_compititor_tv'", TextView.class);
	    target.score_compititor_tv = Utils.findRequiredViewAsType(source, R.id.score_compititor_tv, "field 'score_compititor_tv'", TextView.class);
	    target.again_tv = Utils.findRequiredViewAsType(source, R.id.again_tv, "field 'again_tv'", TextView.class);
	    target.back_tv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'back_tv'", TextView.class);
	    // view_parent is only needed as a plain View, so its lookup has no type check.
	    target.view_parent = Utils.findRequiredView(source, R.id.view_parent, "field 'view_parent'");
	  }

	  @Override
	  public void unbind() {
	    PKEndFragment target = this.target;
	    // A second unbind throws instead of clearing fields twice.
	    if (target == null) throw new IllegalStateException("Bindings already cleared.");
	    this.target = null;

	    target.topbarview = null;
	    target.top_layout_rl = null;
	    target.light_anim_iv = null;
	    target.head_iv = null;
	    target.head_my_iv = null;
	    target.king_my_iv = null;
	    target.name_my_tv = null;
	    target.score_my_tv = null;
	    target.head_compititor_iv = null;
	    target.king_compititor_iv = null;
	    target.name_compititor_tv = null;
	    target.score_compititor_tv = null;
	    target.again_tv = null;
	    target.back_tv = null;
	    target.view_parent = null;

	    // The parent's fields are cleared last, after this class's own.
	    super.unbind();
	  }
	}
