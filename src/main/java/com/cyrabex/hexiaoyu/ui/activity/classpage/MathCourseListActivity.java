/*
 * Shows a math course catalog as two swipeable pages under a styled tab strip. The static start
 * method puts the catalog id and title into the Intent, and onCreate reads them back into fields
 * before initContentView builds the pager, so both fragments get the same catalog id. The mediator
 * creates each tab through configureTab in the unselected style, and the selection listener
 * restyles tabs as the user switches pages. A page-view event is logged once per onCreate.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.FragmentPageAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.MathCourseListFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class MathCourseListActivity extends QLActivity {
    /**
     * onCreate reads the extras back under the same keys "courseCatalogId" and "name", so the keys
     * on both sides must change together.
     */
    public static void start(Context context, long catalogId, String name) {
        // Repeated taps inside the ClickThrottle2 window are dropped, so the page is not opened
        // twice.
        if (ClickThrottle2.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, MathCourseListActivity.class);
        intent.putExtra("courseCatalogId", catalogId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * configureTab indexes this array by pager position, so its length and order must match the
     * list built in createFragments.
     */
    private String[] tabTitles = {"全部", "未学"};

    private long catalogId;

    private String title ;
    @Override
    protected int getLayoutId() {
        return R.layout.activivty_math_course_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the extra is missing the id is 0, and 0 is still passed to both fragments.
        catalogId = intent.getLongExtra("courseCatalogId", 0);
        title = intent.getStringExtra("name");
        // The fields must be set before this call, because initContentView reads title and
        // createFragments reads catalogId.
        initContentView();
        logCourseListPage();
    }

    @Override
    protected void setStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_3fa0ff), false);
    }

    private void initContentView() {
        // A null or empty name leaves the top bar's title as the layout set it.
        if (!TextUtils.isEmpty(title)){
            topbarview.setTitle(title);
        }
        // The listener is registered before the mediator attaches, so it is already in place when
        // tabs are created. A selected tab gets white 22sp text. An unselected tab goes back to
        // the light blue 18sp style that configureTab starts with. Tabs without a custom TextView
        // are skipped.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                if (customView != null) {
                    customView.setTextColor(ContextCompat.getColor(MathCourseListActivity.this, R.color.white));
                    customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                if (customView != null) {
                    customView.setTextColor(Color.parseColor("#A8D4FF"));
                    customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The fragment list order fixes which page sits at each position, and so which title each
        // page's tab shows.
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(this, createFragments());
        viewpager.setAdapter(pageAdapter);
        // attach calls configureTab once for each adapter page, so positions 0 and 1 get their
        // titles from tabTitles.
        new TabLayoutMediator(tabLayout, viewpager, (tab, position) -> configureTab(tab, position)).attach();
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        // Each tab gets its own TextView, so the listener's style changes touch only that tab.
        TextView customView = new TextView(this);
        customView.setTextColor(Color.parseColor("#A8D4FF"));
        customView.setGravity(Gravity.CENTER);
        customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        FontUtils.applyLanting(customView);
        customView.setText(tabTitles[position]);
        tab.setCustomView(customView);
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Position 0 gets the flag false and position 1 gets true. Both use the same catalog id.
        fragments.add(MathCourseListFragment.newInstance(false, catalogId));
        fragments.add(MathCourseListFragment.newInstance(true, catalogId));
        return fragments;
    }

    private void logCourseListPage() {
        LogHelper.logPageViewWithRegion("courseList", "Math");
    }
}
