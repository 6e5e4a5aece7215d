/*
 * Butter Knife binding that looks up each annotated view in the inflated layout and sets the
 * fragment's fields, failing when any required id is missing or has the wrong type. unbind nulls
 * every field so late callbacks in the fragment see null views; several callbacks check root_view,
 * scroll_view or products_ll for exactly this.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.home.HomePageTopView2;
import com.cyrabex.hexiaoyu.ui.view.scrollview.QLNestedScrollView;

public class HomePageNoTransferFragemnt_ViewBinding implements Unbinder {
    private HomePageNoTransferFragemnt target;

    public HomePageNoTransferFragemnt_ViewBinding(HomePageNoTransferFragemnt target, View source) {
        this.target = target;

        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", QLNestedScrollView.class);
        target.products_ll = Utils.findRequiredViewAsType(source, R.id.products_ll, "field 'products_ll'", LinearLayout.class);
        target.homepage_top_view = Utils.findRequiredViewAsType(source, R.id.homepage_top_view, "field 'homepage_top_view'", HomePageTopView2.class);
        target.evaluation_iv = Utils.findRequiredViewAsType(source, R.id.evaluation_iv, "field 'evaluation_iv'", ImageView.class);
        target.msg_count_tv = Utils.findRequiredViewAsType(source, R.id.msg_count_tv, "field 'msg_count_tv'", TextView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        // top_view is held as a plain View, so no type check is needed beyond the lookup.
        target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    }

    @Override
    public void unbind() {
        HomePageNoTransferFragemnt target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared so this binding no longer references the fragment.
        this.target = null;

        target.root_view = null;
        target.scroll_view = null;
        target.products_ll = null;
        target.homepage_top_view = null;
        target.evaluation_iv = null;
        target.msg_count_tv = null;
        target.tv_search = null;
        target.top_view = null;
    }
}
