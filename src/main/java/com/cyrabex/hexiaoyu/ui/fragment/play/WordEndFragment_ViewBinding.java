/*
 * Attaches the nine views of a WordEndFragment. The constructor finds each one by id under source
 * and assigns it to the matching fragment field. nect_iv and again_iv are looked up as plain View
 * with Utils.findRequiredView. The other seven are looked up with findRequiredViewAsType, which
 * checks their type. Either lookup throws when an id is missing from the inflated layout, and the
 * typed lookup also throws when a view has a different class. unbind clears the stored target
 * first and then nulls all nine fields, so the fragment no longer holds references to the old view
 * tree.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class WordEndFragment_ViewBinding implements Unbinder {
    private WordEndFragment target;

    @UiThread
    public WordEndFragment_ViewBinding(WordEndFragment target, View source) {
        this.target = target;

        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        target.starts_layout = Utils.findRequiredViewAsType(source, R.id.starts_layout, "field 'starts_layout'", LinearLayout.class);
        target.light_anim_iv = Utils.findRequiredViewAsType(source, R.id.light_anim_iv, "field 'light_anim_iv'", ImageView.class);
        // These two fields are typed as View, so no cast is checked; any view with the id is
        // accepted.
        target.nect_iv = Utils.findRequiredView(source, R.id.nect_iv, "field 'nect_iv'");
        target.again_iv = Utils.findRequiredView(source, R.id.again_iv, "field 'again_iv'");
        target.go_on_tv = Utils.findRequiredViewAsType(source, R.id.go_on_tv, "field 'go_on_tv'", TextView.class);
        target.good_tv = Utils.findRequiredViewAsType(source, R.id.good_tv, "field 'good_tv'", TextView.class);
        target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
        target.recyclerview_tag = Utils.findRequiredViewAsType(source, R.id.recyclerview_tag, "field 'recyclerview_tag'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordEndFragment target = this.target;
        // The target is nulled on the first call, so calling unbind twice throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbarview = null;
        target.starts_layout = null;
        target.light_anim_iv = null;
        target.nect_iv = null;
        target.again_iv = null;
        target.go_on_tv = null;
        target.good_tv = null;
        target.content_tv = null;
        target.recyclerview_tag = null;
    }
}
