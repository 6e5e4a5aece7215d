/*
 * Binds the contest result page's fourteen views from the inflated root into the fragment's fields
 * by resource id, and sets them back to null on unbind. Every lookup is required, so a missing id
 * or a wrong view class throws during construction, with the field named in the message. unbind
 * works only once; after it the target is null, and a repeated call throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class PKEndFragment_ViewBinding implements Unbinder {
  private PKEndFragment target;

  @UiThread
  public PKEndFragment_ViewBinding(PKEndFragment target, View source) {
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.light_anim_iv = Utils.findRequiredViewAsType(source, R.id.light_anim_iv, "field 'light_anim_iv'", ImageView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    // Both avatars are bound as RoundedImageView because updateViews sets a border width and color
    // on them.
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
    // view_parent is bound as a plain View, since updateViews changes only its background color.
    target.view_parent = Utils.findRequiredView(source, R.id.view_parent, "field 'view_parent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before the fields are cleared marks the binding as used, so a later
    // unbind fails fast.
    PKEndFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added to one list must also be
    // added to the other.
    target.topbarview = null;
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
  }
}
