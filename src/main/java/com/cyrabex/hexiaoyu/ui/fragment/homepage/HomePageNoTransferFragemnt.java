/*
 * Builds the home page chosen for the "NOT_SALE_PERIOD" user type: a banner and quick-entry
 * header, a search box, a message badge, a floating icon and shelves of product cards. initView
 * registers for EventBus events, sets up the header and listeners, then loadData fires six
 * independent POST requests whose callbacks each fill their own part of the screen in whatever
 * order they return. Data is reloaded whenever the fragment becomes visible or a
 * "command_pay_by_wx" event arrives. Product card views are kept in two lists so scroll stops and
 * shelf loads can ask each card to report exposure against the scroll view's bounds.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.event.message.UpdateMsgCountEvent;
import com.cyrabex.hexiaoyu.wrapper.data.TitleSummaryHolder;
import com.cyrabex.hexiaoyu.helper.FloatIconHelper;
import com.cyrabex.hexiaoyu.common.display.ActivityUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.FloatWinBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.GoodShelfBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.ProductsBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.QuickEntryBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.SearchBoxBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.BannerListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.SystemMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.message.MessageActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.view.home.HomePageTopView2;
import com.cyrabex.hexiaoyu.ui.view.product.ProductDisplayView1;
import com.cyrabex.hexiaoyu.ui.view.product.ProductDisplayView2;
import com.cyrabex.hexiaoyu.ui.view.scrollview.QLNestedScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageNoTransferFragemnt extends BaseHomeFragment {

    /**
     * Rebuilt from scratch on every goods-shelf response and read by reportExposure; they always
     * mirror the cards currently inside products_ll.
     */
    private List<ProductDisplayView1> listProductViews = new ArrayList<>();
    private List<ProductDisplayView2> gridProductViews = new ArrayList<>();
    /**
     * False until the first banner response succeeds; it limits the loading overlay and the full
     * banner setup to the first load.
     */
    private boolean bannerLoaded;

    @BindView(R.id.top_view)
    View top_view;

    @BindView(R.id.root_view)
    ViewGroup root_view;

    @BindView(R.id.scroll_view)
    QLNestedScrollView scroll_view;

    @BindView(R.id.products_ll)
    LinearLayout products_ll;

    @BindView(R.id.homepage_top_view)
    HomePageTopView2 homepage_top_view;

    @BindView(R.id.evaluation_iv)
    ImageView evaluation_iv;

    private FloatIconHelper evaluationAlphaHelper;

    @BindView(R.id.msg_count_tv)
    TextView msg_count_tv;

    @BindView(R.id.tv_search)
    TextView tv_search;
    /**
     * Target of the search box tap, filled by loadSearchBox; while null or empty the tap only logs
     * the click event.
     */
    private String searchJumpUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_no_transfer;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // Paired with the unregister in onDestroy; events can arrive on the main thread while
        // views are bound.
        EventBus.getDefault().register(this);
        homepage_top_view.hideTopView();
        adjustTopViewMargin();
        initListeners();
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before the views are bound, so the root_view check stops
        // loadData from touching null views.
        Log.d("HomeNoTransferFragemnt", "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser) {
            if (null == root_view) {
                return;
            }
            loadData();
        }
    }

    private void adjustTopViewMargin() {
        // Pushes the top bar below the status bar, for example a 72 px status bar gives top_view a
        // 72 px top margin. A zero or negative height leaves the layout unchanged, and a parent
        // that is not a RelativeLayout makes the cast fail, which is caught and logged.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_view.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initListeners() {
        // rootView is the inflated layout held by the base fragment.
        rootView.findViewById(R.id.message_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.open(activity);
            }
        });
        rootView.findViewById(R.id.fl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.logEvent("main_home", "click_search");
                if (!TextUtils.isEmpty(searchJumpUrl)) {
                    WebViewBrowserActivity.start(activity, searchJumpUrl);
                }
            }
        });

        evaluationAlphaHelper = new FloatIconHelper(evaluation_iv);

        // The floating icon is dimmed to alpha 0.5 while scrolling and restored on stop, when
        // product exposure is also re-reported for whatever is now in view.
        scroll_view.setOnScrollStatusListener(new QLNestedScrollView.OnScrollStatusListener() {
            @Override
            public void onScrollStart() {
                evaluationAlphaHelper.onScrollStart(0.5f);
            }

            @Override
            public void onScrollStop() {
                Log.d("HomeNoTransferFragemnt", "onScrollStop: ");
                if (evaluationAlphaHelper != null) {
                    evaluationAlphaHelper.onScrollStop(0.5f);
                }
                reportExposure();
            }
        });
    }

    /**
     * Examples: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge.
     */
    private void updateMsgCount(int msgCount) {
        if (msgCount > 0) {
            msg_count_tv.setVisibility(View.VISIBLE);
            msg_count_tv.setText(msgCount > 99 ? "99+" : "" + msgCount);
        } else {
            msg_count_tv.setVisibility(View.GONE);
        }
    }

    /**
     * The six requests are not chained, so no callback may rely on another having finished;
     * bannerLoaded is the only state kept between them.
     */
    private void loadData() {
        Log.d("HomeNoTransferFragemnt", "initData");
        loadBanner();
        loadSystemMsgNum();
        loadFloatWin();
        loadQuickEntry();
        loadGoodsShelf();
        loadSearchBox();
    }

    private void loadSearchBox() {
        HttpRequestClient.sendPostRequest("v1/common/getSearchBoxInfo",
                new NoDataParams(),
                SearchBoxBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        setSearchBox((SearchBoxBean) result);
                    }

                    public void setSearchBox(SearchBoxBean searchBoxBean) {
                        // An empty keyword shows the default "搜索" placeholder instead of a blank
                        // box.
                        tv_search.setText(TextUtils.isEmpty(searchBoxBean.getKeyWord()) ? "搜索" : searchBoxBean.getKeyWord());
                        searchJumpUrl = searchBoxBean.getJumpUrl();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    private void loadBanner() {
        // The loading overlay only covers the first load; later reloads refresh silently.
        if (!bannerLoaded) {
            showLoading(root_view);
        }
        Log.d("HomeNoTransferFragemnt", "getBannerData start");
        HttpRequestClient.sendPostRequest("v1/common/listBanner",
                new NoDataParams(),
                BannerListBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        handleBanner((BannerListBean) result);
                    }

                    public void handleBanner(BannerListBean bannerListBean) {
                        Log.d("HomeNoTransferFragemnt", "getBannerData onSuccess");
                        // Called before the null check so the overlay is removed even when the
                        // response arrives after the views were unbound.
                        hideLoading();
                        if (null == root_view) {
                            return;
                        }
                        // The banner carousel is set only once, while the capsule data is
                        // refreshed on every successful response.
                        if (!bannerLoaded) {
                            homepage_top_view.setBannerData(bannerListBean);
                        }
                        bannerLoaded = true;
                        homepage_top_view.setCapsulesData(bannerListBean);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Hides the overlay on failure too; bannerLoaded stays false, so the next
                        // reload shows the overlay again.
                        super.onFailure(e);
                        hideLoading();
                    }
                });
    }

    private void loadSystemMsgNum() {
        // Logged-out users get no request, so the badge keeps whatever state it already had.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        HttpRequestClient.sendPostRequest("v1/commentReport/getSystemMsgNum",
                new NoDataParams(),
                SystemMsgNumBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        handleSystemMsgNum((SystemMsgNumBean) result);
                    }

                    public void handleSystemMsgNum(SystemMsgNumBean systemMsgNumBean) {
                        if (null == root_view) {
                            return;
                        }
                        // Only the general message count drives the badge.
                        int unReadNumber = systemMsgNumBean.getGeneralMsgNum();
                        updateMsgCount(unReadNumber);
                    }
                });
    }

    private void loadFloatWin() {
        HttpRequestClient.sendPostRequest("v1/common/getFloatWin",
                new NoDataParams(),
                FloatWinBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        handleFloatWin((FloatWinBean) result);
                    }

                    public void handleFloatWin(final FloatWinBean floatWin) {
                        // A null response hides the icon; otherwise the icon is made visible
                        // before the image arrives.
                        if (floatWin != null) {
                            evaluation_iv.setVisibility(View.VISIBLE);
                            Glide.with(activity)
                                    .load(floatWin.getFloatImg())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Both callbacks return false, so Glide still applies
                                            // its own handling and puts the drawable into
                                            // evaluation_iv.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            if (null != evaluation_iv) {
                                                evaluation_iv.setVisibility(View.VISIBLE);
                                            }
                                            return false;
                                        }
                                    })
                                    .into(evaluation_iv);

                            // The listener captures this response's floatWin; a later response
                            // replaces it, and an empty URL makes the tap do nothing.
                            evaluation_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(floatWin.getFloatUrl())) {
                                        WebViewBrowserActivity.start(activity, floatWin.getFloatUrl());
                                        LogHelper.logEvent("main_home", "click_floatWindow", "", "floatWindow");
                                    }
                                }
                            });
                        } else {
                            evaluation_iv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void loadQuickEntry() {
        HttpRequestClient.sendPostRequest("v1/common/findQuickEntry",
                new NoDataParams(),
                new TypeToken<List<QuickEntryBean>>() {
                }.getType(),
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        handleQuickEntry((List<QuickEntryBean>) result);
                    }

                    public void handleQuickEntry(List<QuickEntryBean> quickEntryBeans) {
                        homepage_top_view.setQuickEntryData(quickEntryBeans);
                    }
                });
    }

    private void loadGoodsShelf() {
        HttpRequestClient.sendPostRequest("v1/common/goodsShelf/list",
                new NoDataParams(),
                ProductsBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        handleProducts((ProductsBean) result);
                    }

                    public void handleProducts(ProductsBean productsBean) {
                        // Old cards and both tracking lists are cleared first, so repeated loads
                        // never duplicate shelves.
                        products_ll.removeAllViews();
                        listProductViews.clear();
                        gridProductViews.clear();
                        for (GoodShelfBean goodShelfBean : productsBean.getGoodsShelfList()) {
                            // Only the exact style "LIST" gets the list card; any other value,
                            // including null, gets the grid card.
                            if (TextUtils.equals(goodShelfBean.getLayoutStyle(), "LIST")) {
                                addListProductView(goodShelfBean);
                            } else {
                                addGridProductView(goodShelfBean);
                            }
                        }
                        // Waits 300 ms so the new cards are laid out before exposure is measured,
                        // and gives up if the views were unbound or the activity died in the
                        // meantime.
                        products_ll.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null == products_ll) {
                                    return;
                                }
                                if (!ActivityUtil.isActivityAlive(activity)) {
                                    return;
                                }
                                reportExposure();
                            }
                        }, 300);
                    }
                });
    }

    private void addListProductView(GoodShelfBean goodShelfBean) {
        ProductDisplayView1 productDisplayView = new ProductDisplayView1(activity);
        // Added before reading its LayoutParams, so the view holds LinearLayout params from
        // products_ll when they are cast and given the dp_10 top margin.
        products_ll.addView(productDisplayView);
        productDisplayView.setData(goodShelfBean);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productDisplayView.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtil.getDimenPx(activity, R.dimen.dp_10), 0, 0);
        listProductViews.add(productDisplayView);
    }

    private void addGridProductView(GoodShelfBean goodShelfBean) {
        ProductDisplayView2 productDisplayView = new ProductDisplayView2(activity);
        // Same order as addListProductView, for the grid card.
        products_ll.addView(productDisplayView);
        productDisplayView.setData(goodShelfBean);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productDisplayView.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtil.getDimenPx(activity, R.dimen.dp_10), 0, 0);
        gridProductViews.add(productDisplayView);
    }

    private void reportExposure() {
        if (null == scroll_view) {
            return;
        }
        try {
            // The scroll view's hit rect, its bounds in its parent's coordinates, is passed as the
            // visible window; each card decides which of its items fall inside it.
            Rect rect = new Rect();
            scroll_view.getHitRect(rect);
            for (ProductDisplayView1 productDisplayView : listProductViews) {
                productDisplayView.reportExposure("main_home", rect);
            }
            for (ProductDisplayView2 productDisplayView : gridProductViews) {
                productDisplayView.reportExposure("main_home", rect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Another screen posts this event to make the badge re-read the unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateMsgCountEvent(UpdateMsgCountEvent event) {
        loadSystemMsgNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(TitleSummaryHolder playEvent) {
        // Only "command_pay_by_wx" reloads the whole page; "cancel_pay", "pay_fail" and any other
        // title are ignored.
        switch (playEvent.getTitle()) {
            case "command_pay_by_wx":
                loadData();
                break;
            case "cancel_pay":
                break;
            case "pay_fail":
                break;
        }
    }
}
