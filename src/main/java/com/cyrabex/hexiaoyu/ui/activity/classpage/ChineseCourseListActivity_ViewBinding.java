/*
 * Binds six views of the Chinese course list page into the activity's fields by view id, and
 * clears them again on unbind. These views are the top bar, the two tab labels, the pager and the
 * two tab underline images.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

/**
 * Each lookup uses findRequiredViewAsType. It throws if an id is missing from source or the view
 * has another type, so the layout must contain all six views.
 */
public class ChineseCourseListActivity_ViewBinding implements Unbinder {
  private ChineseCourseListActivity target;

  @UiThread
  public ChineseCourseListActivity_ViewBinding(ChineseCourseListActivity target, View source) {
    this.target = target;

    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
    target.all_course_tab = Utils.findRequiredViewAsType(source, R.id.all_course_tab, "field 'all_course_tab'", TextView.class);
    target.not_study_course_tab = Utils.findRequiredViewAsType(source, R.id.not_study_course_tab, "field 'not_study_course_tab'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tab_line1 = Utils.findRequiredViewAsType(source, R.id.tab_line1, "field 'tab_line1'", ImageView.class);
    target.tab_line2 = Utils.findRequiredViewAsType(source, R.id.tab_line2, "field 'tab_line2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the field so the views can still be cleared. A
    // second unbind finds the field null and throws.
    ChineseCourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarview = null;
    target.all_course_tab = null;
    target.not_study_course_tab = null;
    target.viewpager = null;
    target.tab_line1 = null;
    target.tab_line2 = null;
  }
}
