/*
 * Binds BookCatalogListActivity's views by id from a source view and clears them again. The
 * constructor fills each field with the class-checked lookup, except tv_second, which uses the
 * plain lookup. ButterKnife's required lookups throw when a view is absent, so a layout missing
 * any of these ids fails at binding time. unbind nulls the same fields and the stored target.
 */
package com.cyrabex.hexiaoyu.ui.activity.book;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class BookCatalogListActivity_ViewBinding implements Unbinder {

    private BookCatalogListActivity target;

    public BookCatalogListActivity_ViewBinding(BookCatalogListActivity target, View source) {
        this.target = target;
        target.recyclerview_tab = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab,
                "field 'recyclerview_tab'", RecyclerView.class);
        target.recyclerview_tab1 = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab1,
                "field 'recyclerview_tab1'", RecyclerView.class);
        target.recyclerview_tab2 = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab2,
                "field 'recyclerview_tab2'", RecyclerView.class);
        target.recyclerview_books = Utils.findRequiredViewAsType(source, R.id.recyclerview_books,
                "field 'recyclerview_books'", RecyclerView.class);
        target.bottom_advertisement_iv = Utils.findRequiredViewAsType(source, R.id.bottom_advertisement_iv,
                "field 'bottom_advertisement_iv'", ImageView.class);
        target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'",
                ImageView.class);
        target.tv_second = Utils.findRequiredView(source, R.id.tv_second, "field 'tv_second'");
    }

    @Override
    public void unbind() {
        BookCatalogListActivity target = this.target;
        // The first unbind clears the stored target, so a second call fails here instead of
        // writing the nulls again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerview_tab = null;
        target.recyclerview_tab1 = null;
        target.recyclerview_tab2 = null;
        target.recyclerview_books = null;
        target.bottom_advertisement_iv = null;
        target.iv_empty = null;
        target.tv_second = null;
    }
}
