/*
 * Uses ButterKnife to bind the detail activity's view fields. The constructor looks up each
 * field's view by id in the source view and casts it, and ButterKnife throws when a required view
 * is missing. unbind() nulls every bound field and the stored activity, so a binding can be
 * cleared only once.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.scrollview.ObservableScrollView;

public class  AlbumBookDetailActivity_ViewBinding implements Unbinder {
    /**
     * This holds the target until unbind; a null value means the bindings were already cleared.
     */
    private AlbumBookDetailActivity activity;

    public AlbumBookDetailActivity_ViewBinding(AlbumBookDetailActivity activity, View source) {
        this.activity = activity;
        // Each lookup names the field in its message so that a missing id points to the field it
        // was meant for.
        activity.book_img_iv = Utils.findRequiredViewAsType(source, R.id.book_img_iv, "field 'book_img_iv'", ImageView.class);
        activity.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ObservableScrollView.class);
        activity.content_text_ll = Utils.findRequiredView(source, R.id.content_text_ll, "field 'content_text_ll'");
        activity.mark_view = Utils.findRequiredView(source, R.id.mark_view, "field 'mark_view'");
        activity.book_title_tv = Utils.findRequiredViewAsType(source, R.id.book_title_tv, "field 'book_title_tv'", TextView.class);
        activity.book_award_des_tv = Utils.findRequiredViewAsType(source, R.id.book_award_des_tv, "field 'book_award_des_tv'", TextView.class);
        activity.book_introduce_des_tv = Utils.findRequiredViewAsType(source, R.id.book_introduce_des_tv, "field 'book_introduce_des_tv'", TextView.class);
        activity.tv_finished_reading = Utils.findRequiredViewAsType(source, R.id.tv_finished_reading, "field 'tv_finished_reading'", TextView.class);
        activity.book_lock_iv = Utils.findRequiredViewAsType(source, R.id.book_lock_iv, "field 'book_lock_iv'", ImageView.class);
        activity.ic_book_start = Utils.findRequiredViewAsType(source, R.id.ic_book_start, "field 'ic_book_start'", ImageView.class);
        activity.bg_iv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bg_iv'", ImageView.class);
        activity.top_title_tv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'top_title_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        AlbumBookDetailActivity target = this.activity;
        // A second unbind fails fast instead of silently nulling fields on an activity that is no
        // longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is dropped first, so any later unbind sees null and throws.
        this.activity = null;
        // Bound views are nulled so code that runs after unbind, such as the posted scroll check,
        // can detect it and stop.
        target.book_img_iv = null;
        target.scroll_view = null;
        target.content_text_ll = null;
        target.mark_view = null;
        target.book_title_tv = null;
        target.book_award_des_tv = null;
        target.book_introduce_des_tv = null;
        target.tv_finished_reading = null;
        target.book_lock_iv = null;
        target.ic_book_start = null;
        target.bg_iv = null;
        target.top_title_tv = null;
    }
}
