/*
 * Evaluation center with two swipeable tabs, each hosting an EvaluationFragment for one subject.
 * setupTabs registers the tab styling listener, then sets the ViewPager2 adapter, then attaches a
 * TabLayoutMediator that gives each tab a custom TextView. Selected tabs are dark at 24sp and the
 * others grey at 18sp. The back icon closes the screen, and the history icon and text both open
 * HistoryEvaluationActivity.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.content.Intent;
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
 * Evaluation center
 */
public class EvaluationActivity extends QLActivity {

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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation;
    }

    /**
     * Indexed by page position in the mediator, so it must match the fragment list: index 0 pairs
     * with "chinese" and index 1 with "math". A longer fragment list would overrun this array.
     */
    private String[] tabTitles = {"阅读", "思维"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs();
        titleTv.setText("测评中心");
    }

    private void setupTabs() {
        // Added before attach so that the selection made while the mediator fills the tabs reaches
        // it, giving the first tab the selected style.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are left unstyled.
                TextView tabView = (TextView) tab.getCustomView();
                if (tabView != null) {
                    tabView.setTextColor(ContextCompat.getColor(EvaluationActivity.this, R.color.color_333333));
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                if (tabView != null) {
                    tabView.setTextColor(Color.parseColor("#999999"));
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewpager.setAdapter(new FragmentPageAdapter(this, createFragments()));
        // Each tab starts with the unselected style; the listener above then restyles whichever
        // tab becomes selected.
        new TabLayoutMediator(tabLayout, viewpager, (tab, position) -> {
            TextView tabView = new TextView(EvaluationActivity.this);
            tabView.setTextColor(Color.parseColor("#999999"));
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            FontUtils.applyFont(tabView);
            tabView.setText(tabTitles[position]);
            tab.setCustomView(tabView);
        }).attach();
    }

    /**
     * The order here sets the tab order and must stay in step with tabTitles.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(EvaluationFragment.newInstance("chinese"));
        fragmentList.add(EvaluationFragment.newInstance("math"));
        return fragmentList;
    }


    @Override
    protected void setStatusBar() {
        // Below API 23 the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @OnClick({R.id.back_iv, R.id.history_iv, R.id.history_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.history_iv:
            // Both history controls lead to the same screen.
            case R.id.history_tv:
                startActivity(new Intent(this, HistoryEvaluationActivity.class));
                break;
        }
    }
}
