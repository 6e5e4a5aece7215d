/*
 * Builds the home page header by inflating a layout into itself, wiring the message icon and its
 * count badge to the message screen, and exposing setters that the host calls with fetched data.
 * The banner carousel and the sales guide panel compete for the same space: setSalesGuideViewData
 * hides the banner when the guide shows, and setBannerData keeps the banner hidden while the guide
 * is visible, so the outcome depends on which setter runs first. bannerList is shared between
 * setBannerData and the banner click handler, which reads it by position. Quick entries go into a
 * grid through EntranceAdapter.
 */
package com.cyrabex.hexiaoyu.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.utils.PageRouter;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.GuideIndexConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.QuickEntryBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.BannerBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.BannerListBean;
import com.cyrabex.hexiaoyu.ui.activity.message.MessageActivity;
import com.cyrabex.hexiaoyu.ui.adapter.home.EntranceAdapter;
import com.cyrabex.hexiaoyu.ui.view.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomePageTopView2 extends LinearLayout {

    private ImageView messageIcon;
    private View topView;
    private TextView msgCountText;
    private Banner banner;
    /**
     * Holds the banners currently shown. The click listener indexes into this list, so it stays
     * the same list object and is only refilled in place.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    private ImageView capsulesIcon;
    private SalesGuideView salesGuideView;
    private RecyclerView entranceRecycler;
    private EntranceAdapter entranceAdapter;

    /**
     * Kept for inflating the layout, building the adapter, routing and opening the message screen.
     */
    private Context context;

    public HomePageTopView2(Context context) {
        super(context);

        this.context = context;
        initViews();
        initListeners();
    }

    public HomePageTopView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
        initListeners();
    }

    /**
     * Both the icon and the count badge open the same screen with the stored context. initViews
     * must run before this method so that the views are non-null.
     */
    private void initListeners() {
        messageIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到消息中心
                MessageActivity.open(context);
            }
        });
        msgCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.open(context);
            }
        });
    }

    private void initViews() {

        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // and the returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_homepage_top_v2,
                HomePageTopView2.this, true);
        messageIcon = view.findViewById(R.id.message_iv);
        topView = view.findViewById(R.id.top_view);
        msgCountText = view.findViewById(R.id.msg_count_tv);
        banner = view.findViewById(R.id.banner);
        entranceRecycler = view.findViewById(R.id.entrance_recyclerview);
        salesGuideView = view.findViewById(R.id.sales_guide_view);
        capsulesIcon = view.findViewById(R.id.capsules_iv);

        entranceAdapter = new EntranceAdapter(context);
        // Quick entries are laid out four per row. Fixed size means adapter changes do not resize
        // the RecyclerView. Nested scrolling is off, so the grid does not take scroll gestures
        // from an enclosing scrolling container.
        entranceRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        entranceRecycler.setAdapter(entranceAdapter);
        entranceRecycler.setHasFixedSize(true);
        entranceRecycler.setNestedScrollingEnabled(false);
    }

    public void hideTopView() {
        topView.setVisibility(GONE);
    }

    public void setSalesGuideViewData(GuideIndexConfigBean bean) {
        // A non-empty button style is what selects the guide. A null bean or an empty style falls
        // back to the banner, but only if bannerList already holds items from an earlier
        // setBannerData call.
        if (bean != null && !TextUtils.isEmpty(bean.getButtonStyle())) {
            banner.setVisibility(View.GONE);
            salesGuideView.setVisibility(View.VISIBLE);
            salesGuideView.setData(bean);

            // Places the capsule image below the guide panel. The capsule's parent must be a
            // RelativeLayout for this cast to hold.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) capsulesIcon.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.sales_guide_view);
        } else {
            if (bannerList.size() > 0) {
                banner.setVisibility(View.VISIBLE);
            }
            salesGuideView.setVisibility(View.GONE);
        }
    }

    public void setBannerData(BannerListBean bannerListBean) {
        // The banner is hidden for a null bean, a null or empty list, or while the sales guide is
        // visible. In that last case bannerList keeps its earlier contents.
        if (bannerListBean == null || bannerListBean.getBanners() == null
                || bannerListBean.getBanners().size() == 0
                || salesGuideView.getVisibility() == View.VISIBLE) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // clear() empties the stored list object, which is then refilled from the bean's
            // list.
            bannerList.clear();
            bannerList.addAll(bannerListBean.getBanners());

            // URLs are collected in bannerList order, so carousel position n maps to bannerList
            // item n in the click handler.
            List<String> urls = new ArrayList<>();
            for (BannerBean bean : bannerList) {
                urls.add(bean.getBannerImg());
            }
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Positions past the list are ignored. A valid click is logged with the banner
                    // id and URL, then routed by the banner's go type.
                    if (position < bannerList.size()) {
                        LogHelper.logClick("main_home", "click_banner", "" + bannerList.get(position).getId(),
                                "banner", "", bannerList.get(position).getUrl());
                        PageRouter.route(context, bannerList.get(position).getGoType(),
                                bannerList.get(position).getUrl());
                    }
                }
            });
            // start() comes last, after the loader, images and options are set, so auto-play
            // begins with the full configuration.
            banner.setImageLoader(new BannerImageLoader());
            banner.setImages(urls);
            banner.setIndicatorGravity(6);
            banner.isAutoPlay(true);
            banner.start();
        }
    }

    public void setCapsulesData(final BannerListBean bean) {
        // The capsule shows only when the bean, its capsules entry and that entry's image URL are
        // all present. A click routes first and then logs the URL.
        if (bean != null && bean.getCapsules() != null &&
                !TextUtils.isEmpty(bean.getCapsules().getBannerImg())) {

            capsulesIcon.setVisibility(VISIBLE);

            ImageLoader2.loadImage(capsulesIcon, bean.getCapsules().getBannerImg());
            capsulesIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.route(v.getContext(), bean.getCapsules().getGoType(),
                            bean.getCapsules().getUrl());
                    LogHelper.logEvent("main_home", "click_Resource", bean.getCapsules().getUrl());
                }
            });
        } else {
            capsulesIcon.setVisibility(GONE);
        }
    }

    public void setMsgCount(int count) {
        // Zero or negative counts hide the badge. For example, 5 shows the text "5".
        if (count > 0) {
            msgCountText.setVisibility(View.VISIBLE);
            msgCountText.setText("" + count);
        } else {
            msgCountText.setVisibility(View.GONE);
        }
    }

    public void setQuickEntryData(List<QuickEntryBean> quickEntryList) {
        entranceAdapter.setItems(quickEntryList);
    }
}
