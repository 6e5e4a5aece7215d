/*
 * Attaches the recycler view and refresh layout from the given root to a RecentReadsActivity and
 * clears them again on unbind. Either lookup throws if its id is missing or the view has another
 * class.
 */
package com.cyrabex.hexiaoyu.ui.activity.book;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentReadsActivity_ViewBinding implements Unbinder {
    private RecentReadsActivity target;

    public RecentReadsActivity_ViewBinding(RecentReadsActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Copied before the member is nulled so both fields can still be cleared; a second call
        // throws instead.
        RecentReadsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerview = null;
        target.refreshLayout = null;
    }
}
