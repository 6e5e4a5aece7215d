/*
 * Looks up the two views of SearchResultFragment in source and stores them on the fragment; unbind
 * sets them back to null.
 */
package com.cyrabex.hexiaoyu.ui.fragment.book;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
    private SearchResultFragment target;

    public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.search_nothing_ll = Utils.findRequiredView(source, R.id.search_nothing_ll, "field 'search_nothing_ll'");
    }

    @Override
    public void unbind() {
        SearchResultFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.search_nothing_ll = null;
    }
}
