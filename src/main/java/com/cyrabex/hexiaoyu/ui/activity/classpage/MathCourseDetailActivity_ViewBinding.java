/*
 * Binds the math course detail page's views into the activity's fields by id and wires the
 * download icon's click to onViewClicked. The click goes through a DebouncingOnClickListener. The
 * icon view is kept in a field so that unbind can remove the listener after nulling the activity's
 * fields. Calling unbind twice throws.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

public class MathCourseDetailActivity_ViewBinding implements Unbinder {
  private MathCourseDetailActivity target;

  private View downloadIvView;

  @UiThread
  public MathCourseDetailActivity_ViewBinding(MathCourseDetailActivity target, View source) {
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", IRecyclerView.class);
    // root_view is bound as a plain View, so no type check is made.
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.download_iv, "field 'downloadIv' and method 'onViewClicked'");
    target.downloadIv = Utils.castView(view, R.id.download_iv, "field 'downloadIv'", ImageView.class);
    downloadIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.downloadingIv = Utils.findRequiredViewAsType(source, R.id.downloading_iv, "field 'downloadingIv'", ImageView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'downloadTv'", TextView.class);
    target.downloadRoot = Utils.findRequiredViewAsType(source, R.id.download_root, "field 'downloadRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MathCourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarview = null;
    target.recyclerview = null;
    target.root_view = null;
    target.downloadIv = null;
    target.downloadingIv = null;
    target.downloadTv = null;
    target.downloadRoot = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    downloadIvView.setOnClickListener(null);
    downloadIvView = null;
  }
}
