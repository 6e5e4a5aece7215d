/*
 * Looks up the six views the search screen needs by id in the given root, assigns them to a
 * SearchBookActivity's fields, and nulls them again on unbind. The typed lookups throw when an id
 * is missing or the view has another class, while the three untyped ones only check that the view
 * is present. unbind clears its own reference first, so a second call throws.
 */
package com.cyrabex.hexiaoyu.ui.activity.book;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class SearchBookActivity_ViewBinding implements Unbinder {
    private SearchBookActivity target;

    public SearchBookActivity_ViewBinding(SearchBookActivity target, View source) {
        this.target = target;

        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.history_recyclerview = Utils.findRequiredViewAsType(source, R.id.history_recyclerview, "field 'history_recyclerview'", RecyclerView.class);
        // Untyped lookups, so these fields only need to accept a plain View.
        target.history_seach_delete = Utils.findRequiredView(source, R.id.history_seach_delete, "field 'history_seach_delete'");
        target.delete_keyword_iv = Utils.findRequiredView(source, R.id.delete_keyword_iv, "field 'delete_keyword_iv'");
        target.seach_result_container = Utils.findRequiredViewAsType(source, R.id.seach_result_container, "field 'seach_result_container'", FrameLayout.class);
        target.history_seach_rl = Utils.findRequiredView(source, R.id.history_seach_rl, "field 'history_seach_rl'");
    }

    @Override
    public void unbind() {
        // Copied into a local before the member is cleared, so the fields below can still be
        // nulled.
        SearchBookActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields keeps the activity from holding the view tree after unbinding.
        target.search_et = null;
        target.history_recyclerview = null;
        target.history_seach_delete = null;
        target.delete_keyword_iv = null;
        target.seach_result_container = null;
        target.history_seach_rl = null;
    }
}
