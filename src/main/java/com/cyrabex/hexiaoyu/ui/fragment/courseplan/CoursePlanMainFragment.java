/*
 * Hosts the course-plan screen: a ViewPager with a Chinese page at index 0 and a math page at
 * index 1, plus a TabLayout with matching custom tabs. The tabs and pager are linked both ways,
 * and each page selection records the position, asks that child fragment to refresh and logs a
 * page view. The first time the fragment becomes visible, it waits for config data and, for a
 * logged-in user, requests the unsubscribe status; the reply may open a subscribe dialog. EventBus
 * IntValue events switch pages, from registration in initView until unregistration in onDestroy.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.config.ApiPaths;
import com.cyrabex.hexiaoyu.event.IntValue;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.UnSubscribeBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.QlFragmentPagerAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.ToSubscribeDialog;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursePlanMainFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Index order must match the fragments list built in initView; trackCurrentTab and
     * onReceiveNetEvent assume 0 is Chinese and 1 is math.
     */
    private static final String[] tabTitles={"语文","数学"};

    private List<Fragment> fragments=new ArrayList<>();

    private QlFragmentPagerAdapter pagerAdapter;
    /**
     * Written only by onPageSelected; its default 0 matches the initial page.
     */
    private int curPosition;
    /**
     * Stays true until a status reply arrives, so a logged-out user or a reply that never comes
     * lets the next visible call queue the check again.
     */
    private boolean isNeedCheckSubscribe = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_course_plan;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        initView(rootView);
        // Runs after initView, so tabLayout is already bound when its margin is changed.
        initStatusBar();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible call made while the flag is still true hands ConfigDataManager a new
        // listener.
        if (isVisibleToUser && isNeedCheckSubscribe) {
            ConfigDataManager.getInstance().setListener(new ConfigDataManager.ConfigListener() {
                @Override
                public void onParamConfigLoaded() {
                    // Logged-out users skip the request and leave the flag set.
                    if (UserManager.getInstance().isLoggedIn()) {
                        loadUnSubscribeStatus();
                    }
                }
            });
        }
    }

    private void loadUnSubscribeStatus() {
        HttpRequestClient.sendPostRequest(ApiPaths.unsubscribeUrl, new NoDataParams(), UnSubscribeBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                onUnSubscribeResult((UnSubscribeBean) result);
            }

            public void onUnSubscribeResult(UnSubscribeBean unSubscribeBean) {
                // Cleared before the checks, so no later visibility queries again, even when no
                // dialog is shown.
                isNeedCheckSubscribe = false;
                // no dialog once the stored count for this user reaches 4
                int showNum = PreferenceHelper.getInstance(CoursePlanMainFragment.this.context).getInt(PreferenceHelper.showAccountsKey + UserManager.getInstance().getUserInfo().getUserId(), 1);
                if (showNum >= 4) {
                    return;
                }
                // Scene 0 means no dialog; any other scene value opens ToSubscribeDialog with the
                // reply.
                if (unSubscribeBean. getScene() == 0){
                    return;
                } else {
                    ToSubscribeDialog.newInstance(CoursePlanMainFragment.this.context,unSubscribeBean);
                }
            }
        });
    }

    private void initStatusBar(){
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        if(statusBarHeight > 0){
            try {
                // If the tab's parent is not a RelativeLayout, this cast throws, the catch prints
                // it, and the margin stays unchanged.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept as fields so trackCurrentTab can call refreshCurrentTab on the page being shown.
     */
    CoursePlanChineseFragment chineseFragment;
    CoursePlanMathFragment mathFragment;
    private void initView(View rootView) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        chineseFragment=new CoursePlanChineseFragment();
        mathFragment = new CoursePlanMathFragment();
        fragments.add(chineseFragment);
        fragments.add(mathFragment);
        // The adapter gets the list in insertion order, so pager position 0 is the Chinese page.
        pagerAdapter=new QlFragmentPagerAdapter(getChildFragmentManager(),fragments);
        viewpager.setAdapter(pagerAdapter);
        // The page listener is added only after this call, so no onPageSelected fires for the
        // initial page.
        viewpager.setCurrentItem(0, false);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Set before tracking because trackCurrentTab reads this field, not the position
                // argument.
                curPosition = position;
                onTabPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initTab();
    }

    private void initTab() {
        // tab切换监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tabs get a custom view in initTab; the null check covers any tab without
                // one.
                View view = tab.getCustomView();
                if(view != null) {
                    TextView textView = view.findViewById(R.id.tab_item_text);
                    // The selected tab's text is shown at 20sp and an unselected one at 16sp.
                    textView.setTextSize(20f);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view != null) {
                    TextView text = view.findViewById(R.id.tab_item_text);
                    text.setTextSize(16f);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tabs are added after the listener, so adding the first tab to the empty layout
        // selects it and fires onTabSelected, which enlarges its text.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.tab_item_course_layout);
        TextView text = tab.getCustomView().findViewById(R.id.tab_item_text);
        text.setText(tabTitles[0]);
        FontUtils.applyLanting(text);
        tabLayout.addTab(tab);

        TabLayout.Tab tabAssist = tabLayout.newTab();
        tabAssist.setCustomView(R.layout.tab_item_course_layout);
        TextView textAssist = tabAssist.getCustomView().findViewById(R.id.tab_item_text);
        textAssist.setText(tabTitles[1]);
        FontUtils.applyLanting(textAssist);
        tabLayout.addTab(tabAssist);

        // Pager swipes move the tab selection, and tab taps move the pager, keeping both on the
        // same index.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));
    }

    /**
     * Lets callers repeat the current page's refresh and page-view log without any page change.
     */
    public void refreshCurrentTab() {
        trackCurrentTab();
    }

    private void onTabPageChanged(int position) {
        trackCurrentTab();
    }

    private void trackCurrentTab() {
        // Positions other than 0 and 1 do nothing.
        if (curPosition == 0) {
            if (chineseFragment != null) {
                chineseFragment.refreshCurrentTab();
            }
            LogHelper.logPageViewWithRegion("main_course","chinese_tab");
        } else if (curPosition == 1) {
            if (mathFragment != null) {
                mathFragment.refreshCurrentTab();
            }
            LogHelper.logPageViewWithRegion("main_course","math_tab");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNetEvent(IntValue intValue) {
        if (intValue.getValue() == 0) {
            // A jump without animation; if the page actually changes, onPageSelected runs and the
            // new page is tracked.
            viewpager.setCurrentItem(0, false);
        } else if (intValue.getValue() == 1) {
            viewpager.setCurrentItem(1, false);
        }
    }

}
