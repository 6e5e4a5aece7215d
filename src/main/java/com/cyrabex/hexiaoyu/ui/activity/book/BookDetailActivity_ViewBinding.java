/*
 * Binds the book detail screen's views into a BookDetailActivity and later releases them. The
 * constructor looks up thirteen required views by id in the given root and writes them straight
 * into the activity's fields. ButterKnife's Utils throws if a required id is missing, and the
 * typed lookups also fail if the view has another class. unbind may run only once: it drops its
 * own reference first, then nulls every field it set.
 */
package com.cyrabex.hexiaoyu.ui.activity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.book.DownloadOrOpenBookView;
import com.cyrabex.hexiaoyu.ui.view.scrollview.ObservableScrollView;

public class BookDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the bindings as cleared.
     */
    private BookDetailActivity target;

    public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
        this.target = target;

        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ObservableScrollView.class);
        target.book_img_iv = Utils.findRequiredViewAsType(source, R.id.book_img_iv, "field 'book_img_iv'", ImageView.class);
        // Plain lookup with no class check, so this field only has to accept a View; the same
        // holds for the award title, top title and finished-reading views below.
        target.category_rl = Utils.findRequiredView(source, R.id.category_rl, "field 'category_rl'");
        target.category_tv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'category_tv'", TextView.class);
        target.book_award_des_tv = Utils.findRequiredViewAsType(source, R.id.book_award_des_tv, "field 'book_award_des_tv'", TextView.class);
        target.book_introduce_des_tv = Utils.findRequiredViewAsType(source, R.id.book_introduce_des_tv, "field 'book_introduce_des_tv'", TextView.class);
        target.book_title_tv = Utils.findRequiredViewAsType(source, R.id.book_title_tv, "field 'book_title_tv'", TextView.class);
        target.download_or_open_book_view = Utils.findRequiredViewAsType(source, R.id.download_or_open_book_view, "field 'download_or_open_book_view'", DownloadOrOpenBookView.class);
        target.bottom_advertisement_iv = Utils.findRequiredViewAsType(source, R.id.bottom_advertisement_iv, "field 'bottom_advertisement_iv'", ImageView.class);
        target.book_type_tv = Utils.findRequiredViewAsType(source, R.id.book_type_tv, "field 'book_type_tv'", TextView.class);
        target.book_award_title_ll = Utils.findRequiredView(source, R.id.book_award_title_ll, "field 'book_award_title_ll'");
        target.top_title_fl = Utils.findRequiredView(source, R.id.top_title_fl, "field 'top_title_fl'");
        target.tv_finished_reading = Utils.findRequiredView(source, R.id.tv_finished_reading, "field 'tv_finished_reading'");
    }

    @Override
    public void unbind() {
        // Read into a local so the fields can still be cleared after the member itself is set to
        // null.
        BookDetailActivity target = this.target;
        if (target == null) {
            // A second unbind ends here instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields keeps the activity from holding on to the view tree after unbinding.
        target.scroll_view = null;
        target.book_img_iv = null;
        target.category_rl = null;
        target.category_tv = null;
        target.book_award_des_tv = null;
        target.book_introduce_des_tv = null;
        target.book_title_tv = null;
        target.download_or_open_book_view = null;
        target.bottom_advertisement_iv = null;
        target.book_type_tv = null;
        target.book_award_title_ll = null;
        target.top_title_fl = null;
        target.tv_finished_reading = null;
    }
}
