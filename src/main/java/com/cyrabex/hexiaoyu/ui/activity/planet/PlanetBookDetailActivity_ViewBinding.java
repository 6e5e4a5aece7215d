/*
 * Connects PlanetBookDetailActivity's view fields to its inflated layout and later disconnects
 * them, as a ButterKnife Unbinder. The constructor looks up each view by ID in the given root and
 * assigns it to the matching field. unbind sets every one of those fields back to null, so the
 * activity's views are usable only between the two calls.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.book.DownloadOrOpenBookView;
import com.cyrabex.hexiaoyu.ui.view.planet.JoinTeamView;
import com.cyrabex.hexiaoyu.ui.view.scrollview.ObservableScrollView;

public class PlanetBookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PlanetBookDetailActivity target;

  public PlanetBookDetailActivity_ViewBinding(PlanetBookDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID fails with the quoted field description, and the typed
    // variant also checks the view's class.
    target.book_img_iv = Utils.findRequiredViewAsType(source, R.id.book_img_iv, "field 'book_img_iv'", ImageView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ObservableScrollView.class);
    // content_text_ll and mark_view are plain View fields, so no type is requested.
    target.content_text_ll = Utils.findRequiredView(source, R.id.content_text_ll, "field 'content_text_ll'");
    target.mark_view = Utils.findRequiredView(source, R.id.mark_view, "field 'mark_view'");
    target.book_title_tv = Utils.findRequiredViewAsType(source, R.id.book_title_tv, "field 'book_title_tv'", TextView.class);
    target.book_award_des_tv = Utils.findRequiredViewAsType(source, R.id.book_award_des_tv, "field 'book_award_des_tv'", TextView.class);
    target.book_introduce_des_tv = Utils.findRequiredViewAsType(source, R.id.book_introduce_des_tv, "field 'book_introduce_des_tv'", TextView.class);
    target.tv_finished_reading = Utils.findRequiredViewAsType(source, R.id.tv_finished_reading, "field 'tv_finished_reading'", TextView.class);
    target.download_or_open_book_view = Utils.findRequiredViewAsType(source, R.id.download_or_open_book_view, "field 'download_or_open_book_view'", DownloadOrOpenBookView.class);
    target.join_team_view = Utils.findRequiredViewAsType(source, R.id.join_team_view, "field 'join_team_view'", JoinTeamView.class);
    target.book_lock_iv = Utils.findRequiredViewAsType(source, R.id.book_lock_iv, "field 'book_lock_iv'", ImageView.class);
    target.bg_iv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bg_iv'", ImageView.class);
    target.top_title_tv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'top_title_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    PlanetBookDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the activity.
    this.target = null;

    // From here on, activity code that still touches these fields, such as a posted runnable, sees
    // null.
    target.book_img_iv = null;
    target.scroll_view = null;
    target.content_text_ll = null;
    target.mark_view = null;
    target.book_title_tv = null;
    target.book_award_des_tv = null;
    target.book_introduce_des_tv = null;
    target.tv_finished_reading = null;
    target.download_or_open_book_view = null;
    target.join_team_view = null;
    target.book_lock_iv = null;
    target.bg_iv = null;
    target.top_title_tv = null;
  }
}
