/*
 * Shows the home screen: a three-page ViewPager (recommended, Chinese, math) under a collapsing
 * app bar, with a message icon and an unread badge. initView builds the pager and tab strip, pads
 * the root below the status bar, registers for event-bus events and clicks, watches the app bar
 * offset, and requests message counts. Selecting a page resizes the tab titles and tells that
 * child fragment to reload, while collapsing the app bar swaps the header between its expanded and
 * collapsed styling. Both count requests run only for a logged-in user, and each of the two
 * subscribed events re-requests one of them. The event bus registration made in initView is ended
 * in onDestroy.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.GetMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.SystemMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.message.MessageActivity;
import com.cyrabex.hexiaoyu.ui.adapter.QlFragmentPagerAdapter;
import com.cyrabex.hexiaoyu.ui.view.tablayout.SlidingTabLayout;
import com.cyrabex.hexiaoyu.bus.event.ReportReadEvent;
import com.cyrabex.hexiaoyu.event.message.UpdateMsgCountEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseHomeFragment implements View.OnClickListener {
    @BindView(R.id.root_view)
    View root_view;

    @BindView(R.id.app_bar_lauout)
    AppBarLayout app_bar_lauout;

    @BindView(R.id.tab_fl)
    FrameLayout tab_fl;

    @BindView(R.id.tabLayout)
    SlidingTabLayout mTablayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.message_iv)
    ImageView message_iv;

    @BindView(R.id.msg_count_tv)
    TextView msg_count_tv;

    /**
     * Kept as fields so refreshPageData and onMainTabSelected can call into the page instances.
     * fragments holds them in page order 0, 1, 2, matching tabTitles.
     */
    private HomepageRecommendFragment recommendFragment;
    private HomepageSortFragment chineseFragment, mathFragment;
    private QlFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index-aligned with fragments: title i labels page i.
     */
    private static final String[] tabTitles = new String[]{"精选", "语文", "数学"};
    /**
     * Starts true to match an app bar that first shows expanded. The offset listener rewrites it,
     * and updateRootBackground reads it.
     */
    private boolean expanded = true;
    /**
     * Index of the last page the user selected. It stays 0 until onPageSelected fires, so
     * onMainTabSelected treats the first page as current at start.
     */
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }


    @Override
    protected void initView(Bundle bundle, View view) {
        setupViewPager();
        setupStatusBarPadding();
        registerListeners();
        registerAppBarListener();
        loadMessageCounts();
    }

    private void setupStatusBarPadding() {
        // Pads the root's top by the status bar height so content sits below the status bar. A
        // height of zero or less leaves the padding untouched.
        final int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                root_view.setPadding(0, statusBarHeight, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void loadMessageCounts() {
        loadSystemMsgCount();
        loadCommentReportCount();
    }

    private void registerAppBarListener() {
        app_bar_lauout.addOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs which home tab is showing each time this fragment becomes visible. viewpager is
        // null until views are bound, so an early call logs nothing, and items outside 0..2 also
        // log nothing.
        if (isVisibleToUser) {
            //主页点击切换
            if (viewpager == null)
                return;
            if (viewpager.getCurrentItem() == 0)
                LogHelper.logPageViewWithRegion("main_home", "recommend_tab");
            else if (viewpager.getCurrentItem() == 1)
                LogHelper.logPageViewWithRegion("main_home", "chinese_tab");
            else if (viewpager.getCurrentItem() == 2)
                LogHelper.logPageViewWithRegion("main_home", "math_tab");
        }
    }

    private void setupViewPager() {

        recommendFragment = new HomepageRecommendFragment();
        chineseFragment = HomepageSortFragment.newInstance("chinese");
        mathFragment = HomepageSortFragment.newInstance("math");
        fragments.add(recommendFragment);
        fragments.add(chineseFragment);
        fragments.add(mathFragment);
        // The adapter gets titles and pages aligned by index.
        pagerAdapter = new QlFragmentPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewpager.setAdapter(pagerAdapter);
        // Every page keeps its view: the recommend page registers on the event bus once, in initView.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        viewpager.setCurrentItem(0, false);
        mTablayout.setViewPager(viewpager);

        // The page listener is added only after setCurrentItem, so the initial page never reaches
        // onPageSelected; its title is enlarged here instead.
        mTablayout.getTitleView(mTablayout.getCurrentTab()).setTextSize(20);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected title gets size 20 and every other title 16, e.g. selecting page 2
                // leaves sizes 16, 16, 20.
                for (int j = 0; j < pagerAdapter.getCount(); j++) {
                    TextView textView = mTablayout.getTitleView(j);
                    if (i == j) {
                        textView.setTextSize(20);
                    } else {
                        textView.setTextSize(16);
                    }
                }
                currentPage = i;
                // Every selection asks that page to reload, including a return to a page that
                // already has data.
                refreshPageData(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void onMainTabSelected() {
        // Only the recommend page reacts, and only while it is the current page. refreshData
        // itself reloads only when banners have not loaded yet.
        if (recommendFragment != null && currentPage == 0) {
            recommendFragment.refreshData();
        }
        Log.d("HomePageFragment", "onMainTabSelected");
    }

    /**
     * The root background follows the app bar: the expanded colour while expanded, white once
     * collapsed.
     */
    private void updateRootBackground() {
        if (expanded) {
            root_view.setBackgroundResource(R.color.color_ffe156);
        } else {
            root_view.setBackgroundResource(R.color.white);
        }

    }

    /**
     * tab点击后刷新数据
     */
    private void refreshPageData(int index) {
        // Indexes match the order in which setupViewPager added the pages.
        if (index == 0) {
            recommendFragment.resetAndReload();
        } else if (index == 1) {
            chineseFragment.onTabSelected();
        } else if (index == 2) {
            mathFragment.onTabSelected();
        }
    }

    private void registerListeners() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        message_iv.setOnClickListener(this);
        msg_count_tv.setOnClickListener(this);
    }

    private void loadCommentReportCount() {
        //未登录状态不请求
        if (!UserManager.getInstance().isLoggedIn())
            return;

        // On success, the report and daily counts go to MainActivity. When the host activity is
        // anything else, the result is dropped.
        HttpRequestClient.sendPostRequest("v1/commentReport/getReportMsgNums", new NoDataParams(), GetMsgNumBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                showMsgCount((GetMsgNumBean) result);
            }

            public void showMsgCount(GetMsgNumBean bean) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setMessageCount(bean.getCommentReportNum(), bean.getDailyReportNum());
                }
            }
        });
    }

    private void loadSystemMsgCount() {
        //未登录状态不请求
        if (!UserManager.getInstance().isLoggedIn())
            return;

        HttpRequestClient.sendPostRequest("v1/commentReport/getSystemMsgNum", new NoDataParams(), SystemMsgNumBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                showSystemMsgCount((SystemMsgNumBean) result);
            }

            public void showSystemMsgCount(SystemMsgNumBean bean) {
                // A positive count shows the badge with the number (3 becomes "3"). Zero or a
                // negative value hides it and frees its layout space.
                int count = bean.getGeneralMsgNum();
                if (count > 0) {
                    msg_count_tv.setVisibility(View.VISIBLE);
                    msg_count_tv.setText("" + count);
                } else {
                    msg_count_tv.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * true selects the expanded set (app bar colour, one pair of tab text colours, the ic_letter
     * icon), and false selects a white bar, the other colour pair and ic_letter_n. The current
     * tab's title is reset to 20 in both cases, then the root background is synced with expanded.
     */
    private void updateTabStyle(boolean open) {
        if (open) {
            app_bar_lauout.setBackgroundResource(R.color.color_ffe156);
            mTablayout.setTextSelectColor(Color.parseColor("#64341D"));
            mTablayout.setTextUnselectColor(Color.parseColor("#6664341D"));

            mTablayout.getTitleView(mTablayout.getCurrentTab()).setTextSize(20);
            message_iv.setImageResource(R.mipmap.ic_letter);
        } else {
            app_bar_lauout.setBackgroundResource(R.color.white);
            mTablayout.setTextSelectColor(Color.parseColor("#ff9600"));
            mTablayout.setTextUnselectColor(Color.parseColor("#999999"));


            mTablayout.getTitleView(mTablayout.getCurrentTab()).setTextSize(20);
            message_iv.setImageResource(R.mipmap.ic_letter_n);
        }
        updateRootBackground();
    }


    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        int lastOffset;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // Callbacks that arrive after unbind has nulled the bound views are ignored.
            if (app_bar_lauout == null)
                return;

            // Restyles only when the offset differs from lastOffset.
            if (lastOffset != verticalOffset) {
                // The bar counts as collapsed only when the offset's magnitude reaches the total
                // scroll range: with a range of 300, an offset of -300 collapses it and -120 still
                // counts as expanded.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    expanded = false;
                } else {
                    expanded = true;
                }
                updateTabStyle(expanded);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The icon and the badge both open MessageActivity.
        if (id == R.id.message_iv || id == R.id.msg_count_tv) {
            MessageActivity.open(activity);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event bus registration made in registerListeners.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 系统消息更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateMsgCountEvent(UpdateMsgCountEvent event) {
        // This event refreshes only the system message badge. ReportReadEvent refreshes only the
        // comment report counts.
        loadSystemMsgCount();
    }

    /**
     * Delivered on the main thread, so the request starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCampid(ReportReadEvent event) {
        loadCommentReportCount();
    }

}
