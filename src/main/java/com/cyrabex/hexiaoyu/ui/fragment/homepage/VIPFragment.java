/*
 * Shows the member's profile card (avatar, name, expiry, book count, reading time), a single
 * banner, and a tabbed pager with one ShelfBookListFragment per membership area. refreshData runs
 * on every onResume, and when the page becomes visible after setup. bindUserInfo reads cached user
 * data synchronously, while two POST requests fill the banner and the areas. The pager and tabs
 * are rebuilt only when area ids or names change. tabTitles and tabIds must be filled before
 * setupTabs, because the mediator's tab factory reads them by position. The visibility hint is
 * forwarded to every child page.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.utils.PageRouter;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.MembershipAreaBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VIPShipResourseBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VipBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.ui.activity.book.BookCatalogListActivity;
import com.cyrabex.hexiaoyu.ui.activity.book.RecentReadsActivity;
import com.cyrabex.hexiaoyu.ui.activity.book.SearchBookActivity;
import com.cyrabex.hexiaoyu.ui.adapter.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class VIPFragment extends BaseFragment {


    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_expire_date)
    TextView tv_expire_date;

    @BindView(R.id.layot_center_title)
    View layot_center_title;

    @BindView(R.id.banner_fl)
    View banner_fl;
    @BindView(R.id.banner_iv)
    ImageView banner_iv;

    @BindView(R.id.tv_number)
    TextView tv_number;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager2 areaViewpager;

    @BindView(R.id.rootView)
    View rootView;

    private VipBean vipBean;

    /**
     * The same list object is cleared and refilled in place, then passed to the pager adapter.
     */
    List<Fragment> fragments = new ArrayList<>();

    private FragmentPageAdapter pagerAdapter;

    /**
     * The previous listener is kept so setupTabs can remove it before adding a new one. Without
     * that, each area change would stack another listener.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * The previous mediator is kept so it can be detached before a new one attaches to the same
     * TabLayout and pager.
     */
    private TabLayoutMediator tabMediator;

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // 自动调整状态栏对齐后的margin
        adjustTopMargin();
    }

    /**
     * Pushes the center title below the status bar by that bar's height. Nothing changes when the
     * height is zero or less. If the title's parent is not a FrameLayout, the failed cast is
     * caught and printed.
     */
    private void adjustTopMargin() {
        int marginTop = ScreenUtil.getStatusBarHeight(context);
        if (marginTop <= 0) {
            return;
        }
        try {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layot_center_title.getLayoutParams();
            lp.topMargin = marginTop;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The area list last applied to the pager. It is null before the first response and is
     * compared against each new response.
     */
    List<MembershipAreaBean> areas;
    private String[] tabTitles;
    private long[] tabIds;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes only when the page becomes visible after the base class marks it prepared and
        // rootView is bound. An early hint therefore does no network work.
        if (isVisibleToUser && isPrepared && rootView != null) {
            Log.d("VIPFragment", "setUserVisibleHint: " + isVisibleToUser);
            refreshData();
        }

        //tab页面也需要自己处理
        if(fragments != null && fragments.size() > 0){
            for(Fragment fragment : fragments){
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //首次加载在onResume这儿refreshData
        Log.d("VIPFragment", "onResume");
        refreshData();
    }

    private void refreshData() {
        Log.d("VIPFragment", "initData");
        bindUserInfo();
        loadResources();
        loadAreas();

    }


    private void bindUserInfo() {
        vipBean = UserManager.getInstance().getVipInfo();

        int defaultId;
        // Any sex other than "male", including null, falls back to the girl placeholder.
        if (TextUtils.equals(UserManager.getInstance().getBabyInfo().getSex(), "male")) {
            defaultId = R.mipmap.ic_boy_default;
        } else {
            defaultId = R.mipmap.ic_girl_default;
        }
        ImageLoader2.loadImageWithPlaceholder(iv_head, vipBean.getHeadImg(), defaultId);

        tv_name.setText(vipBean.getUserName());

        // The small tags shrink the unit character. For example, a book count of 12 renders as a
        // large "12" followed by a smaller unit.
        String number = vipBean.getPicBookNum() + "<small><small>本</small></small>";
        tv_number.setText(Html.fromHtml(number));
        // A "FOREVER" type shows the lifetime label. Any other type shows the overTime value
        // followed by the expiry suffix.
        if (TextUtils.equals(vipBean.getType(), "FOREVER")) {
            tv_expire_date.setText("会员卡：终身会员");
        } else {
            tv_expire_date.setText("会员卡：" + vipBean.getOverTime() + "到期");
        }

        String time = vipBean.getHour() + "<small><small>时</small></small>" + vipBean.getMinute()
                + "<small><small>分</small></small>";
        tv_time.setText(Html.fromHtml(time));

    }


    /**
     * Only the first entry of vipBanner is used. An empty list hides both the banner container and
     * its image. Each response replaces the click listener, which routes by goType and jumpUrl and
     * logs the jumpUrl.
     */
    private void loadResources() {
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipResourseList", new NoDataParams(),
                VIPShipResourseBean.class, new HttpRequestClient.ResultHandler<VIPShipResourseBean>(this) {

                    @Override
                    public void onSuccess(VIPShipResourseBean resultObject) {
                        showResources(resultObject);
                    }

                    public void showResources(VIPShipResourseBean resultObject) {
                        if (resultObject.getVipBanner().size() == 0) {
                            banner_fl.setVisibility(View.GONE);
                            banner_iv.setVisibility(View.GONE);
                        } else {
                            banner_fl.setVisibility(View.VISIBLE);
                            banner_iv.setVisibility(View.VISIBLE);
                            VIPShipResourseBean.ResourceBean banner = resultObject.getVipBanner().get(0);
                            ImageLoader2.loadImage(banner_iv, banner.getImageUrl());
                            banner_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PageRouter.route(view.getContext(), banner.getGoType(), banner.getJumpUrl());
                                    LogHelper.logEvent("main_home", "click_Resource", banner.getJumpUrl());
                                }
                            });


                        }


                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }
                });
    }

    private void loadAreas() {
        // A TypeToken carries the generic List element type so the response can be parsed into
        // MembershipAreaBean objects.
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipAreaList", new NoDataParams(),
                new TypeToken<List<MembershipAreaBean>>() {
                }.getType(), new HttpRequestClient.ResultHandler<List<MembershipAreaBean>>(this) {

                    @Override
                    public void onSuccess(List<MembershipAreaBean> resultObject) {
                        showAreas(resultObject);
                    }

                    public void showAreas(List<MembershipAreaBean> areas) {
                        // Tabs are only rebuilt when the area list actually changed
                        if (isAreaChanged(VIPFragment.this.areas, areas)) {
                            VIPFragment.this.areas = areas;
                            fragments.clear();
                            // The arrays are sized to the new list. For example, three areas give
                            // three titles, three ids, and three shelf fragments, each created
                            // with its area id.
                            tabTitles = new String[areas.size()];
                            tabIds = new long[areas.size()];
                            for (int i = 0; i < areas.size(); i++) {
                                tabTitles[i] = areas.get(i).getName();
                                tabIds[i] = areas.get(i).getId();
                                fragments.add(ShelfBookListFragment.newInstance(areas.get(i).getId()));
                            }
                            updatePager(fragments, pagerAdapter, areaViewpager);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }
                });
    }

    /**
     * Returns true when there is no previous list (so the first response always builds the pager,
     * even an empty one), when the sizes differ, or when any position holds a different id or
     * name. The comparison is by position, so the same areas in a new order also count as a
     * change.
     */
    private boolean isAreaChanged(List<MembershipAreaBean> oldAreas, List<MembershipAreaBean> newAreas) {
        if (oldAreas == null || oldAreas.size() == 0) {
            return true;
        }
        if (oldAreas.size() != newAreas.size()) {
            return true;
        }
        for (int i = 0; i < newAreas.size(); i++) {
            if (oldAreas.get(i).getId() != newAreas.get(i).getId()) {
                return true;
            }

            if (!TextUtils.equals(oldAreas.get(i).getName(), newAreas.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When pagerAdapter exists, it receives the new list and is told to redraw. Otherwise a new
     * FragmentPageAdapter owned by this fragment is installed, and the pager's own state saving is
     * turned off. setupTabs runs in both cases, so the tabs match the new pages.
     */
    private void updatePager(List<Fragment> fragments, FragmentPageAdapter pagerAdapter, ViewPager2 viewPager) {
        if (pagerAdapter != null) {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
        } else {
            viewPager.setAdapter(new FragmentPageAdapter(this, fragments));
            viewPager.setSaveEnabled(false);

        }

        setupTabs();

    }

    /**
     * Selected tabs become larger, brown and bold, and their area id (read back from the view tag)
     * is logged. Unselected tabs return to the smaller gray style with the default typeface. The
     * dimension pixels are converted to sp because setTextSize(float) reads its argument as sp.
     */
    private void setupTabs() {

        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    String id = textView.getTag() + "";
                    LogHelper.logEvent("main_vip", "click_VIPregion", id);
                    textView.setTextSize(ScreenUtil.pxToSp(context, getResources().getDimensionPixelSize(R.dimen.sp_18)));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_945312));
                    FontUtils.setBold(textView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTextSize(ScreenUtil.pxToSp(context, getResources().getDimensionPixelSize(R.dimen.sp_16)));
                    textView.setTextColor(Color.parseColor("#333333"));
                    textView.setTypeface(null);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };


        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = onTabSelectedListener;
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);


        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, areaViewpager,
                (tab, position) -> tab.setCustomView(createTabView(position)));
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = tabLayoutMediator;
        // Attaching makes the mediator create one tab per pager page, calling createTabView with
        // each page position.
        tabLayoutMediator.attach();
    }

    /**
     * The position indexes tabTitles and tabIds directly, so both arrays must hold at least as
     * many entries as the pager has pages. The tag stores the area id used by the selection
     * listener. The size is set in raw pixels, matching the unselected style.
     */
    private TextView createTabView(int position) {
        TextView textView = new TextView(context);
        textView.setText(tabTitles[position]);
        textView.setTag(tabIds[position]);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
        return textView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }


    @OnClick({R.id.iv_share, R.id.iv_all_shelf, R.id.search_ll, R.id.already_read_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                LogHelper.logEvent("main_vip", "click_search");
                Log.d("VIPFragment", "onClick: search_ll");
                SearchBookActivity.start(context);
                break;
            case R.id.already_read_ll:
                Log.d("VIPFragment", "onClick: already_read_ll");
                RecentReadsActivity.start(context);
                break;
            // The event is logged before the throttle check, so rapid repeat taps are still
            // recorded even though only the first opens the catalog.
            case R.id.iv_all_shelf:
                LogHelper.logEvent("main_vip", "click_VIPallbook");
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                BookCatalogListActivity.start(context);
                break;
            case R.id.iv_share:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // Sharing is delegated to the parent only when that parent is a VipMainFragment;
                // under any other parent the tap does nothing.
                if (getParentFragment() instanceof VipMainFragment) {
                    ((VipMainFragment) getParentFragment()).share();
                }
                break;
            default:
                break;
        }
    }


}
