/*
 * Shows the recommended home page: a refreshable list whose header holds a banner carousel, study
 * links and a sized course card, followed by rows built from the user's subject topics. initView
 * wires the adapter and header, requests banners (with a loading view) and topics, and registers
 * on the event bus. A successful banner response sets dataLoaded, which refreshData checks so it
 * retries only when banners have not loaded; resetAndReload always re-requests both. Topic
 * responses rebuild dataList and notify the adapter, and a "command_pay_by_wx" event triggers a
 * fresh topic request.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.data.HomepageData;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.BannerBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.BannerListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.homework.HomepageAdapter;
import com.cyrabex.hexiaoyu.ui.view.BannerImageLoader;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.wrapper.data.TitleSummaryHolder;
import com.cyrabex.refreshrecyclerview.IRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomepageRecommendFragment extends BaseFragment {

    @BindView(R.id.root_view)
    ViewGroup root_view;

    @BindView(R.id.recyclerview)
    IRecyclerView recyclerview;

    private HomepageAdapter adapter;
    /**
     * bindTopics clears and refills this list, then notifies the adapter that was built with it.
     */
    private List<HomepageData> dataList = new ArrayList<>();
    private View headerView;
    /**
     * Set true only by a successful banner response; topic results never change it.
     */
    private boolean dataLoaded;//是否已经加载数据

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_recommend;
    }

    @Override
    protected void initView(Bundle bundle, View view) {
        setupAdapter();
        LogHelper.logPageViewWithRegion("main_home", "recommend_tab");
        loadBanners(true);
        loadSubjectTopics();
        EventBus.getDefault().register(this);
    }

    /**
     * 外部调用刷新数据 (只有在加载失败的情况下才触发刷新)
     */
    public void refreshData() {
        // Does nothing once banners have loaded, even if the topic request failed.
        if (!dataLoaded) {
            loadBanners(true);
            loadSubjectTopics();
        }
    }

    /**
     * 重置并加载数据
     */
    public void resetAndReload() {
        // Reloads both sources without showing the loading view, and logs the tab as both viewed
        // and clicked.
        loadBanners(false);
        loadSubjectTopics();
        LogHelper.logPageViewWithRegion("main_home", "recommend_tab");
        LogHelper.logClick("main_home", "recommend_tab");
    }

    private void setupAdapter() {
        adapter = new HomepageAdapter(activity, dataList, "recommend_tab");
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        recyclerview.setAdapter(adapter);
        setupHeaderView();
    }

    private void setupHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_homepage_headview, null, false);
        recyclerview.setHeaderView(headerView);

        FontUtils.applyLanting(headerView.findViewById(R.id.textview1));
        FontUtils.applyLanting(headerView.findViewById(R.id.begin_class_tv));
        headerView.findViewById(R.id.class_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClickWithRegion("main_home", "recommend_tab",
                        "howToStudy");
                // Each link opens only when its configured URL is non-empty, but the click is
                // logged either way.
                if (!TextUtils.isEmpty(ConfigDataManager.getInstance().getParamConfig().getAPP_HOME_HOW_TO_STUDY_URL()))
                    WebViewBrowserActivity.start(activity, ConfigDataManager.getInstance().getParamConfig().getAPP_HOME_HOW_TO_STUDY_URL());
            }
        });
        headerView.findViewById(R.id.more_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClickWithRegion("main_home", "recommend_tab",
                        "aboutHexiaoyu");
                if (!TextUtils.isEmpty(ConfigDataManager.getInstance().getParamConfig().getAPP_HOME_WHAT_IS_HXY_URL()))
                    WebViewBrowserActivity.start(activity, ConfigDataManager.getInstance().getParamConfig().getAPP_HOME_WHAT_IS_HXY_URL());
            }
        });
        headerView.findViewById(R.id.begin_class_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClickWithRegion("main_home", "recommend_tab",
                        "startToStudy");
                // Posts IntCode(1) for other subscribers; this fragment does not subscribe to
                // IntCode itself.
                EventBus.getDefault().post(new IntCode(1));
            }
        });

        CardView cardView = (CardView) headerView.findViewById(R.id.cardview);
        // The card spans the screen width minus 40dp, and its height is 0.343 of that width: a
        // 1080px screen at density 3 loses 120px, giving 960 by 329.
        int width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dpToPx(activity, 40.0F);
        // The cast requires the card's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.343);
        cardView.setLayoutParams(layoutParams);
    }

    /**
     * 获取banners
     */
    private void loadBanners(boolean refreshPage) {
        // true shows the loading view over root_view. Banner success or failure, or a topic
        // failure, hides it again.
        if (refreshPage)
            showLoading(root_view);
        HttpRequestClient.sendPostRequest("v1/common/listBanner", new NoDataParams(), BannerListBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                handleBanners((BannerListBean) result);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                hideLoading();
            }

            public void handleBanners(BannerListBean bannerListBean) {
                List<BannerBean> banners = bannerListBean.getBanners();
                showBanners(banners);

                hideLoading();
                // Set only after the banners are shown, so an exception in showBanners leaves it
                // false and refreshData will retry.
                dataLoaded = true;
            }
        });
    }

    /**
     * 显示广告页
     */
    public void showBanners(final List<BannerBean> banners) {
        // Rebuilds the header if none exists before writing into it.
        if (headerView == null) {
            setupHeaderView();
        }

        // Image URLs are collected in list order, so a carousel position indexes banners directly.
        List<String> imageUrls = new ArrayList<>();
        for (BannerBean bean : banners) {
            imageUrls.add(bean.getBannerImg());
        }
        Banner banner = (Banner) headerView.findViewById(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Positions past the end of banners are ignored.
                if (position < banners.size()) {
                    LogHelper.logClickDetails("main_home", "recommend_tab", "banner",
                            banners.get(position).getId() + "", "", "");
                    WebViewBrowserActivity.start(activity, banners.get(position).getUrl());
                }
            }
        });
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(imageUrls);
        banner.setIndicatorGravity(6);
        banner.isAutoPlay(true);
        banner.start();
        // An empty list hides the carousel, which is still started with no images.
        banner.setVisibility(imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
    }


    private void setTopicBuyVisible(boolean visible) {
        View topic_buy_layout = headerView.findViewById(R.id.topic_buy_layout);
        if (visible) {
            topic_buy_layout.setVisibility(View.VISIBLE);
        } else {
            topic_buy_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取专题列表
     */
    private void loadSubjectTopics() {
        //未登录状态不请求
        if (!UserManager.getInstance().isLoggedIn())
            return;

        // Failure hides the loading view that loadBanners may have shown; success rebuilds the
        // rows through bindTopics.
        HttpRequestClient.sendPostRequest("v1/common/subjectTopiclist", new NoDataParams(), SubjectTopicBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                handleTopics((SubjectTopicBean) result);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                hideLoading();
            }

            public void handleTopics(SubjectTopicBean bean) {
                bindTopics(bean);
            }
        });
    }

    /**
     * 填充专题列表
     */
    private void bindTopics(SubjectTopicBean bean) {
        // Rows are rebuilt from scratch on each response, so old topics never linger.
        dataList.clear();
        if (bean.isHasTopicBuy()) {
            setTopicBuyVisible(true);
        } else {
            setTopicBuyVisible(false);
        }
        // A bought topic marks the course plan ready in MainActivity and shows its course-plan
        // guide. Nothing here resets that when there is no bought topic.
        if (bean.isHasTopicBuy()) {
            ((MainActivity) activity).setCoursePlanReady(true);
            ((MainActivity) activity).showCoursePlanGuide();
        }

        // Groups with a null or empty topic list add no rows. A type "3" group becomes one
        // free-parent row holding the whole group, and any other group becomes a title row plus
        // one row per child, so groups [type "3" with 2 children, type "1" with 3] give 1 + 4 = 5
        // rows.
        for (SubjectTopicBean.TopicsBean bean2 : bean.getTopics()) {
            List<SubjectTopicChildBean> topics = bean2.getTopics();
            if (topics == null || topics.size() == 0)
                continue;

            if (TextUtils.equals(bean2.getType(), "3")) {
                // Logged each time a type "3" group is bound, so repeated loads log it again.
                LogHelper.logPageView("newUserBenefitsShow");

                HomepageData homepageData = new HomepageData(HomepageData.vh_item_free_parent);
                homepageData.setTopicsBean(bean2);
                dataList.add(homepageData);
            } else {
                HomepageData titleHomepageData = new HomepageData(HomepageData.vh_item_title);
                titleHomepageData.setTitle(bean2.getTitle());
                dataList.add(titleHomepageData);

                for (SubjectTopicChildBean bean3 : topics) {
                    HomepageData homepageData = new HomepageData(HomepageData.vh_item);
                    homepageData.setTopicChildBean(bean3);
                    dataList.add(homepageData);
                }
            }
        }
        // One full notify after the rebuild, matching the wholesale clear above.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(TitleSummaryHolder holder) {
        // Only "command_pay_by_wx" re-requests topics; the cancel and failure titles, and any
        // other title, do nothing.
        switch (holder.getTitle()) {
            case "command_pay_by_wx":
                loadSubjectTopics();
                break;
            case "cancel_pay":
                break;
            case "pay_fail":
                break;
        }
    }
}
