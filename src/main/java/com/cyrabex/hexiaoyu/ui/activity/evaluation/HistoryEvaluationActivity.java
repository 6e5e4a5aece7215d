/*
 * Shows the user's past evaluations as two swipeable tabs, each a HistoryFragment for "chinese"
 * and "math" respectively. onCreate sets the header text, hides the history icon and label, and
 * builds the tabs. The selection listener enlarges and darkens the selected tab's text and
 * restores the grey 18sp style on the tab that loses selection. The back icon finishes the
 * activity.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程测评记录
 */
public class HistoryEvaluationActivity extends QLActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.history_iv)
    ImageView historyIv;
    @BindView(R.id.history_tv)
    TextView historyTv;

    /**
     * Indexed by tab position, so its order must match buildFragments: position 0 is "chinese" and
     * position 1 is "math".
     */
    private String[] tabTitles = new String[]{"阅读", "思维"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void setStatusBar() {
        // Below API 23 the status bar is left unchanged here; the light status-bar flag needs API
        // 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content draw under the now transparent status bar, and the
            // light flag switches its icons to a dark colour.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleTv and the other bound fields must already be set when super.onCreate returns.
        titleTv.setText("测评记录");
        historyIv.setVisibility(View.GONE);
        historyTv.setVisibility(View.GONE);
        initTabs();
    }

    private void initTabs() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom views come from createTabView; the null check covers a tab that has none
                // yet.
                TextView tv = (TextView) tab.getCustomView();
                if (tv != null) {
                    int textColor = ContextCompat.getColor(HistoryEvaluationActivity.this, R.color.color_333333);
                    tv.setTextColor(textColor);
                    // Selected tabs use 24sp text in the color_333333 resource; unselected ones go
                    // back to the 18sp #999999 that createTabView starts with.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView();
                if (tv != null) {
                    int textColor = Color.parseColor("#999999");
                    tv.setTextColor(textColor);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With saving disabled, the pager does not restore its own state, such as the current
        // page, after the activity is recreated.
        viewpager.setSaveEnabled(false);
        viewpager.setAdapter(new FragmentPageAdapter(this, buildFragments()));
        // attach() creates one tab per adapter page and calls createTabView for each, so the
        // position stays within tabTitles while there are two fragments.
        new TabLayoutMediator(tabLayout, viewpager, (tab, position) -> createTabView(tab, position)).attach();
    }

    private void createTabView(TabLayout.Tab tab, int position) {
        TextView tabView = new TextView(HistoryEvaluationActivity.this);
        int textColor = Color.parseColor("#999999");
        tabView.setTextColor(textColor);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        FontUtils.applyFont(tabView);
        tabView.setText(tabTitles[position]);
        tab.setCustomView(tabView);
    }

    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HistoryFragment.newInstance("chinese"));
        fragments.add(HistoryFragment.newInstance("math"));
        return fragments;
    }


    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }
}
