/*
 * Shows the page for users without membership: a collapsing header whose title moves between a
 * left and a centred position, a list of header resources, a bottom banner, and one tab per
 * membership area, each backed by a ShelfBookListFragment page in a ViewPager2. loadData runs on
 * every resume, and also when the page becomes visible after isPrepared is set. It sends two POST
 * requests. The resource response fills the banner, the header list and the shared AdConfig
 * values. The area response is compared with the last applied list, and the child fragments, pager
 * and tabs are rebuilt only when an id or a name differs. Visibility hints are passed on to every
 * area fragment, and clicks on share, all books and the banner all go through onClick.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.utils.PageRouter;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.ad.AdConfig;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.MembershipAreaBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VIPShipResourseBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.book.BookCatalogListActivity;
import com.cyrabex.hexiaoyu.ui.adapter.FragmentPageAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.book.ResourceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 非会员身份页面
 */
public class NonVIPFragment extends BaseFragment {

    /**
     * The bound view fields are set by NonVIPFragment_ViewBinding from the root view and set back
     * to null on unbind, so callbacks that arrive late must not assume they are present.
     */
    @BindView(R.id.app_bar_lauout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.layot_left_title)
    View layot_left_title;
    @BindView(R.id.layot_center_title)
    View layot_center_title;
    @BindView(R.id.recyclerview_vip_message)
    RecyclerView recyclerview_vip_message;
    @BindView(R.id.iv_bottom_resource)
    ImageView iv_bottom_resource;

    @BindView(R.id.viewpager)
    ViewPager2 areaViewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private ResourceListAdapter messageAdapter;
    /**
     * The last area list that was applied. It stays null until the first successful response, and
     * isAreaListChanged compares each new response against it.
     */
    List<MembershipAreaBean> membershipAreas;

    /**
     * areaNames and areaIds are parallel arrays indexed by tab position and rebuilt together with
     * areaFragments. createTabView reads them, so they must be filled before setupTabs runs.
     */
    private String[] areaNames;
    private long[] areaIds;
    List<Fragment> areaFragments = new ArrayList<>();
    private FragmentPageAdapter pageAdapter;
    /**
     * The current mediator and listener are kept so the next rebuild can detach and remove them
     * first; otherwise a second area update would stack duplicate tab listeners.
     */
    private TabLayoutMediator tabMediator;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * These fields are filled from the first "bottom" resource. Until that arrives, bottomJumpUrl
     * is null, and a click on the banner only logs the event.
     */
    private String bottomJumpUrl, bottomGoType, bottomSkuId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_non_vip;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // An offset of 0 means the app bar is fully expanded, which shows the left title. Any
        // scroll away from that point, however small, switches to the centred title.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The listener stays registered after unbind has nulled the bound views, so it
                // returns early in that case.
                if (mAppBarLayout == null) {
                    return;
                }
                if (verticalOffset == 0) {
                    layot_left_title.setVisibility(View.VISIBLE);
                    layot_center_title.setVisibility(View.GONE);
                } else {
                    layot_left_title.setVisibility(View.GONE);
                    layot_center_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the banner and the areas whenever the user comes back
        // to this page.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Data loads here only once the view is prepared; before that, initView has not bound the
        // views the callbacks write to.
        if (isVisibleToUser && isPrepared){
            Log.d("NonVIPFragment", "setUserVisibleHint: " + isVisibleToUser);
            loadData();
        }
        // The hint goes to every area fragment, including pages not on screen, so each one can
        // load its own list when it becomes visible.
        if(areaFragments != null && areaFragments.size() > 0) {
            for(Fragment fragment : areaFragments) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    private void loadData() {
        Log.d("NonVIPFragment", "initData");
        loadResourceList();
        loadAreaList();
    }

    private void loadResourceList() {
        // 资源列表
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipResourseList", new NoDataParams(),
                VIPShipResourseBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object o) {
                        showResources((VIPShipResourseBean) o);
                    }

                    public void showResources(VIPShipResourseBean result) {
                        // Each section uses only its first element. An empty section leaves the
                        // earlier banner and AdConfig values in place.
                        if(result.getBottom().size() != 0) {
                            VIPShipResourseBean.ResourceBean bean = result.getBottom().get(0);
                            bottomJumpUrl = bean.getJumpUrl();
                            bottomGoType = bean.getGoType();
                            bottomSkuId = bean.getSkuId();
                            ImageLoader2.loadImage(iv_bottom_resource, bean.getImageUrl());
                            // The image URL and jump URL are also stored in the AdConfig
                            // singleton, so code outside this page can show the same banner.
                            AdConfig.getInstance().setBottomImageUrl(bean.getImageUrl());
                            AdConfig.getInstance().setBottomJumpUrl(bottomJumpUrl);
                        }

                        if(result.getTrailPage().size() != 0) {
                            VIPShipResourseBean.ResourceBean bean = result.getTrailPage().get(0);
                            AdConfig.getInstance().setTrailPageUrl(bean.getJumpUrl());
                        }

                        if(result.getHeader().size() != 0) {
                            // The layout manager and adapter are created once, on the first
                            // non-empty header list. Later responses only replace the adapter's
                            // data.
                            if(null == messageAdapter) {
                                recyclerview_vip_message.setLayoutManager(new WrapContentLinearLayoutManager(context));
                                messageAdapter = new ResourceListAdapter(context);
                                recyclerview_vip_message.setAdapter(messageAdapter);
                            }
                            messageAdapter.setResources(result.getHeader());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }
                });
    }

    private void loadAreaList() {
        // 区域列表
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipAreaList", new NoDataParams(),
                new TypeToken<List<MembershipAreaBean>>() {}.getType(),
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object o) {
                        updateAreas((List<MembershipAreaBean>) o);
                    }

                    public void updateAreas(List<MembershipAreaBean> result) {
                        // Skipping an unchanged list keeps the existing pages and the selected tab
                        // across resumes instead of resetting them.
                        if(isAreaListChanged(membershipAreas, result)) {
                            Log.d("NonVIPFragment", "getMembershipAreaList, success and change data");
                            membershipAreas = result;
                            // The old fragments are cleared before the parallel arrays are
                            // resized, so that index i of areaNames, areaIds and areaFragments
                            // always describes the same area.
                            areaFragments.clear();
                            areaNames = new String[result.size()];
                            areaIds = new long[result.size()];
                            for(int i=0;i<result.size();i++) {
                                areaNames[i] = result.get(i).getName();
                                areaIds[i] = result.get(i).getId();
                                areaFragments.add(ShelfBookListFragment.newInstance(result.get(i).getId()));
                            }
                            setupPager(areaFragments,pageAdapter,areaViewpager);
                        } else {
                            Log.d("NonVIPFragment", "getMembershipAreaList, success but list not change");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }
                });
    }

    /**
     * Returns true when the old list is null or empty, when the sizes differ, or when any position
     * has a different id or name. The comparison depends on order: old [(1,"A"),(2,"B")] against
     * new [(2,"B"),(1,"A")] differs at index 0 and returns true.
     */
    private boolean isAreaListChanged(List<MembershipAreaBean> oldList, List<MembershipAreaBean> newList) {
        if(oldList == null || oldList.size() == 0) {
            return true;
        }
        if(oldList.size() != newList.size()) {
            return true;
        }
        for(int i=0;i<newList.size();i++) {
            if(oldList.get(i).getId() != newList.get(i).getId()) {
                return true;
            }
            if(!TextUtils.equals(oldList.get(i).getName(), newList.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameters shadow the fields of the same name. When no adapter is passed, a new
     * FragmentPageAdapter is set, and saving is turned off so the pager does not restore page
     * state; the pages are rebuilt from the network data instead.
     */
    private void setupPager(List<Fragment> areaFragments, FragmentPageAdapter pageAdapter, ViewPager2 areaViewpager) {
        if(pageAdapter != null) {
            pageAdapter.setFragments(areaFragments);
            pageAdapter.notifyDataSetChanged();
        } else {
            areaViewpager.setAdapter(new FragmentPageAdapter(this, areaFragments));
            areaViewpager.setSaveEnabled(false);
        }
        // The tabs are rebuilt after the adapter is in place, because the mediator reads the
        // pager's item count.
        setupTabs();
    }

    private void setupTabs() {
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                if(tabView != null) {
                    // The tag holds the area id set in createTabView, and it is logged as the
                    // event value.
                    LogHelper.logEvent("main_vip", "click_VIPregion", "" + tabView.getTag());
                    // getDimensionPixelSize returns pixels, and the single-argument setTextSize
                    // expects sp, so the value is converted first. createTabView sets the same
                    // dimension directly with the pixel unit.
                    tabView.setTextSize(ScreenUtil.pxToSp(context, getResources().getDimensionPixelSize(R.dimen.sp_18)));
                    tabView.setTextColor(ContextCompat.getColor(context, R.color.color_945312));
                    FontUtils.setBold(tabView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                if(tabView != null) {
                    tabView.setTextSize(ScreenUtil.pxToSp(context, getResources().getDimensionPixelSize(R.dimen.sp_16)));
                    tabView.setTextColor(Color.parseColor("#333333"));
                    tabView.setTypeface(null);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        //关联选项卡与ViewPager
        if (tabMediator != null) {
            tabMediator.detach();
        }
        // The mediator creates one tab per pager page and passes its position, which indexes
        // areaNames and areaIds.
        tabMediator = new TabLayoutMediator(tabLayout, areaViewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setCustomView(createTabView(position));
            }
        });
        // Attaching fills the tab strip and keeps tab selection and pager position in step.
        tabMediator.attach();
    }

    /**
     * Builds the unselected style of a tab. The selected listener later enlarges the text, colours
     * it and makes it bold.
     */
    private TextView createTabView(int position) {
        TextView tabView = new TextView(context);
        tabView.setText(areaNames[position]);
        tabView.setTag(areaIds[position]);
        tabView.setGravity(Gravity.CENTER);
        tabView.setBackgroundColor(Color.WHITE);
        tabView.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));

        return tabView;
    }

    /**
     * Each action returns early when ClickThrottle2 reports a fast repeat. For all books and the
     * banner, the event is logged before that check, so taps that are ignored still produce an
     * event.
     */
    @OnClick({R.id.iv_share, R.id.iv_share_right, R.id.iv_all_shelf, R.id.iv_bottom_resource})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
            case R.id.iv_share_right:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // Sharing is handed to the parent only when the parent is a VipMainFragment; under
                // any other parent, the share buttons do nothing.
                if (getParentFragment() instanceof VipMainFragment) {
                    ((VipMainFragment) getParentFragment()).share();
                }
                break;
            case R.id.iv_all_shelf:
                LogHelper.logEvent("main_vip", "click_VIPallbook");
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                BookCatalogListActivity.start(context);
                break;
            case R.id.iv_bottom_resource:
                LogHelper.logEvent("main_vip", "click_VIPopen", bottomSkuId);
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // PageRouter picks the target from bottomGoType and opens bottomJumpUrl. This runs
                // only after a banner resource has supplied a URL.
                if (!TextUtils.isEmpty(bottomJumpUrl)) {
                    PageRouter.route(context, bottomGoType, bottomJumpUrl);
                }
                break;
            default:
                    break;
        }
    }
}
