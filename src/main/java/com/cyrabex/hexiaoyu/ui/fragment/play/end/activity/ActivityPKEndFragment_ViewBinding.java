/*
 * Binds the PK end fragment's view fields to views found by id in the layout, and clears them
 * again on unbind. The constructor lets the base binding fill the inherited fields, such as
 * view_parent, before it looks up this class's own fields. unbind nulls this class's fields and
 * then hands over to the base unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class ActivityPKEndFragment_ViewBinding extends BaseActivityEndFragment_ViewBinding {
    /**
     * Held until unbind; a null value here means the bindings have already been cleared.
     */
    private ActivityPKEndFragment target;

    @UiThread
    public ActivityPKEndFragment_ViewBinding(ActivityPKEndFragment target, View source) {
        // The base binding runs first and fills bg_iv, head_anim_view and view_parent, so they are
        // set before any subclass field.
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws when an id is missing from the layout or the view is not
        // of the given class; the quoted field name is put into that error message.
        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        target.top_layout_rl = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout_rl'", ViewGroup.class);
        target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
        target.head_tv = Utils.findRequiredViewAsType(source, R.id.head_tv, "field 'head_tv'", TextView.class);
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
    }

    @Override
    public void unbind() {
        ActivityPKEndFragment target = this.target;
        // A second call to unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topbarview = null;
        target.top_layout_rl = null;
        target.head_iv = null;
        target.head_tv = null;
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
        // Runs last, so the base class clears its own fields after the ones above.
        super.unbind();
    }
}
