/*
 * Shows a catalog's Chinese courses in two ViewPager pages, all courses and not-yet-studied
 * courses, switched by tapping two tab labels. Both pages are ChineseCourseListFragment instances
 * created with the same catalog sort and different type strings. A tab click resets both labels to
 * the unselected look, highlights the chosen one and jumps the pager without animation. onResume
 * passes the visible hint again to the fragment that matches the current page.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.QlFragmentPagerAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.ChineseCourseListFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ChineseCourseListActivity extends QLActivity implements View.OnClickListener {

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.all_course_tab)
    TextView all_course_tab;
    @BindView(R.id.not_study_course_tab)
    TextView not_study_course_tab;
    @BindView(R.id.tab_line1)
    ImageView tab_line1;
    @BindView(R.id.tab_line2)
    ImageView tab_line2;

    /**
     * Taken from the intent, and 0 when the extra is missing; both fragments receive the same
     * value.
     */
    private long catalogSort;
    private String catalogTitle;
    private List<Fragment> fragments = new ArrayList<>();
    private ChineseCourseListFragment allCourseFragment;
    private ChineseCourseListFragment notStudyCourseFragment;
    /**
     * These type strings go to ChineseCourseListFragment.newInstance and are the only difference
     * between the two pages.
     */
    private String allTabType = "ALL";
    private String notStudyTabType = "UN";

    public static void start(Context context, long catalogSort, String catalogTitle) {
        if (ClickThrottle2.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, ChineseCourseListActivity.class);
        intent.putExtra("catalogSort", catalogSort);
        intent.putExtra("catalogTitle", catalogTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activivty_chinese_course_list;
    }

    @Override
    protected void setStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_ffe156), false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        catalogSort = intent.getLongExtra("catalogSort", 0);
        catalogTitle = intent.getStringExtra("catalogTitle");
        // The title and listeners are set before the pager is created, and the pager always opens
        // on page 0.
        initContentView();
        initWindow();
        allCourseFragment = ChineseCourseListFragment.newInstance(allTabType, catalogSort);
        notStudyCourseFragment = ChineseCourseListFragment.newInstance(notStudyTabType, catalogSort);
        fragments.add(allCourseFragment);
        fragments.add(notStudyCourseFragment);
        // The list order defines page indexes: 0 is all courses and 1 is not-studied. The tab
        // handlers and onResume both rely on these indexes.
        viewpager.setAdapter(new QlFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewpager.setCurrentItem(0, false);
    }

    private void initContentView() {
        FontUtils.applyLanting(all_course_tab);
        FontUtils.applyLanting(not_study_course_tab);

        // A null or empty title leaves the top bar's existing title in place.
        if (!TextUtils.isEmpty(catalogTitle)) {
            topbarview.setTitle(catalogTitle);
        }
    }

    private void initWindow() {
        LogHelper.logPageViewWithRegion("courseList", "Chinese");

        all_course_tab.setOnClickListener(this);
        not_study_course_tab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_course_tab:
                // Each tab click is logged before the tab switch.
                LogHelper.logClickWithCurrentId("courseList", "allTab");
                applyTheme();
                break;
            case R.id.not_study_course_tab:
                LogHelper.logClickWithCurrentId("courseList", "notStudyTab");
                selectNotStudyTab();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the first tab and shows page 0.
     */
    private void applyTheme() {
        resetTabs();
        tab_line1.setVisibility(View.VISIBLE);
        all_course_tab.setTextSize(20f);
        all_course_tab.setTextColor(getResources().getColor(R.color.color_64341D));
        viewpager.setCurrentItem(0, false);
    }

    /**
     * Highlights the second tab and shows page 1.
     */
    private void selectNotStudyTab() {
        resetTabs();
        tab_line2.setVisibility(View.VISIBLE);
        not_study_course_tab.setTextSize(20f);
        not_study_course_tab.setTextColor(getResources().getColor(R.color.color_64341D));
        viewpager.setCurrentItem(1, false);
    }

    /**
     * INVISIBLE keeps the underline's space, so the tab row does not shift. Unselected labels are
     * 16sp in #A27933, while the selected one becomes 20sp in color_64341D.
     */
    private void resetTabs() {
        tab_line1.setVisibility(View.INVISIBLE);
        tab_line2.setVisibility(View.INVISIBLE);
        all_course_tab.setTextSize(16f);
        not_study_course_tab.setTextSize(16f);
        all_course_tab.setTextColor(Color.parseColor("#A27933"));
        not_study_course_tab.setTextColor(Color.parseColor("#A27933"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each fragment gets the hint only if it is the current page and currently visible, so at
        // most one of the two is notified per resume.
        if (allCourseFragment != null && allCourseFragment.isVisible() && viewpager.getCurrentItem() == 0) {
            allCourseFragment.setUserVisibleHint(true);
        }

        if (notStudyCourseFragment != null && notStudyCourseFragment.isVisible() && viewpager.getCurrentItem() == 1) {
            notStudyCourseFragment.setUserVisibleHint(true);
        }
    }
}
