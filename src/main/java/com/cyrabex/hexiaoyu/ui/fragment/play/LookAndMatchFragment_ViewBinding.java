/*
 * Connects the matching fragment's view fields to the layout: the constructor finds eight views by
 * id in the given root, each required and, where a type is given, cast to it, and assigns them to
 * the target. unbind nulls the same eight fields and drops the target reference, so it can succeed
 * only once per binding, and a second call throws. The fragment can use its views only between
 * construction and unbind.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class LookAndMatchFragment_ViewBinding implements Unbinder {
    private LookAndMatchFragment target;

    @UiThread
    public LookAndMatchFragment_ViewBinding(LookAndMatchFragment target, View source) {
        this.target = target;

        // findRequiredView fails with a message naming the field when the id is missing from the
        // layout.
        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);
        target.recyclerview_word = Utils.findRequiredViewAsType(source, R.id.recyclerview_word, "field 'recyclerview_word'", RecyclerView.class);
        target.recyclerview_picture = Utils.findRequiredViewAsType(source, R.id.recyclerview_picture, "field 'recyclerview_picture'", RecyclerView.class);
        target.view_parent = Utils.findRequiredView(source, R.id.view_parent, "field 'view_parent'");
        target.guide_play_iv = Utils.findRequiredViewAsType(source, R.id.guide_play_iv, "field 'guide_play_iv'", ImageView.class);
        target.rool_layout = Utils.findRequiredView(source, R.id.rool_layout, "field 'rool_layout'");
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.bg_iv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bg_iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LookAndMatchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first makes any later unbind call fail with the exception above.
        this.target = null;

        target.topbarview = null;
        target.recyclerview_word = null;
        target.recyclerview_picture = null;
        target.view_parent = null;
        target.guide_play_iv = null;
        target.rool_layout = null;
        target.title_tv = null;
        target.bg_iv = null;
    }
}
