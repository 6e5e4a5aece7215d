/*
 * Builds the profile tab: a header with the child's avatar, name, user id and birthday, the coin
 * balance, a new-version marker, and menu entries that each open another screen or web page.
 * initView applies fonts, registers with EventBus, makes this fragment the click listener for
 * every entry, then fills the header from UserManager's cached data and starts the version check
 * and the coin fetch. The balance is fetched again on resume and when the tab becomes visible
 * after preparation. An UpdateBabyInfoEvent triggers a server fetch of the child's details, which
 * rewrites the header.
 */
package com.cyrabex.hexiaoyu.ui.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.event.baby.UpdateBabyInfoEvent;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.utils.StringUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.UpdateChecker;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.VersionUpdateBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.FishCoinBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.DetailInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.UserBindInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.account.BabyMessageActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.FishCoinDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.SettingActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.HeadTeacherListActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MyCollectionListActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.ReviewCompositionActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.WrongQuestionActivity;
import com.cyrabex.hexiaoyu.ui.activity.partner.AiPartnerHomeActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMainFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.logistics_tv)
    TextView logistics_tv;

    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.number_tv)
    TextView number_tv;
    @BindView(R.id.age_tv)
    TextView age_tv;
    @BindView(R.id.have_new_version_iv)
    ImageView have_new_version_iv;
    @BindView(R.id.ai_partner_tv)
    TextView ai_partner_tv;
    @BindView(R.id.ai_partner_rl)
    View ai_partner_rl;
    @BindView(R.id.fish_coin_tv)
    TextView fish_coin_tv;
    @BindView(R.id.menu_wrong)
    LinearLayout menuWrong;


    /**
     * Set in checkVersion's callback and stays null until it runs; the version menu passes it to
     * UpdateChecker.showUpdateIfNeeded.
     */
    private VersionUpdateBean latestVersion;
    /**
     * Fallback page for the customer-service entry, used when the configured contact URL is empty.
     */
    private String customerServiceUrl = "https://service.example/official/orther/customer";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_my;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {

        // initViewBindings has to run before updateUserInfo and the listeners, since it registers
        // for events and styles the same bound views.
        initViewBindings();
        initClickListeners();

        updateUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The page view is logged whenever the tab becomes visible, even before isPrepared is
        // true.
        if (isVisibleToUser) {
            LogHelper.logPageView("main_mime");
        }

        // The coin fetch is skipped until isPrepared is true; once it is, each time the tab
        // becomes visible the balance is requested again.
        if (!isPrepared) {
            return;
        }

        if (isVisibleToUser) {
            loadFishCoin();
        }
    }


    /**
     * Fills the header from UserManager's cached data, not from the server. A null baby info
     * leaves the header as it is; a null bind info leaves the composition entry as it is. The
     * version check and the coin fetch run in either case.
     */
    private void updateUserInfo() {
        GetBabyInfoBean bean = UserManager.getInstance().getBabyInfo();
        UserBindInfoBean bean1 = UserManager.getInstance().getBindInfo();
        if (bean != null) {
            // The boy placeholder is used only when sex is exactly "male"; any other value,
            // including null, gives the girl placeholder.
            int defaultImageRes = TextUtils.equals(UserManager.getInstance().getBabyInfo().getSex(), "male")
                    ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default;
            ImageLoader2.loadImageWithPlaceholder(head_iv, bean.getHeadImage(),
                    defaultImageRes);

            name_tv.setText(bean.getName());
            // The prefix added here is stripped again by the copy handler in onClick, so only the
            // id is copied.
            number_tv.setText("学号：" + UserManager.getInstance().getUserInfo().getUserId());
            if (!TextUtils.isEmpty(bean.getBabyBirthday())) {
                age_tv.setText(bean.getBabyBirthday());
            } else {
                // This path only hides the age view; loadBabyDetail is the path that can make it
                // visible again.
                age_tv.setVisibility(View.GONE);
            }
        }
        if (bean1 != null) {
            // The composition entry is shown only when userType is exactly "year"; any other value
            // hides it.
            if (TextUtils.equals(bean1.getUserType(), "year")) {
                rootView.findViewById(R.id.menuComposition_ll).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.menuComposition_ll).setVisibility(View.GONE);
            }
        }

        checkVersion();

        loadFishCoin();
    }

    private void checkVersion() {
        UpdateChecker.requestVersionInfo(context, new UpdateChecker.OnVersionLoadedListener() {
            @Override
            public void onVersionLoaded(VersionUpdateBean bean) {
                // The bean is stored before item is checked, so latestVersion is kept even when
                // the response has no item.
                latestVersion = bean;
                VersionUpdateBean.VersionBean item = bean.getItem();
                if (item == null) {
                    return;
                }

                // 124 is the version code of this build
                if (124 >= item.getVersionNum()) {
                    // Example: a server versionNum of 124 or lower hides the marker; 125 shows it.
                    have_new_version_iv.setVisibility(View.GONE);
                } else {
                    have_new_version_iv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * The balance is written as decimal text. This runs from updateUserInfo, onResume and
     * setUserVisibleHint, so it can be requested several times in a row; failures fall to
     * ResultHandler's default handling.
     */
    private void loadFishCoin() {
        HttpRequestClient.sendPostRequest("v1/integral/getIntegral",
                new NoDataParams(), FishCoinBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object resultBean) {
                        FishCoinBean bean = (FishCoinBean) resultBean;
                        fish_coin_tv.setText(bean.getBalance() + "");
                    }
                });
    }

    private void initClickListeners() {
        // Every entry routes to onClick, which dispatches on the clicked view's id.
        rootView.findViewById(R.id.copy_id_tv).setOnClickListener(this);
        rootView.findViewById(R.id.menuParent_ll).setOnClickListener(this);
        rootView.findViewById(R.id.menuComposition_ll).setOnClickListener(this);
        rootView.findViewById(R.id.menu1_l0).setOnClickListener(this);
        rootView.findViewById(R.id.menu1_ll).setOnClickListener(this);
        rootView.findViewById(R.id.menu2_ll).setOnClickListener(this);
        rootView.findViewById(R.id.menu3_ll).setOnClickListener(this);
        rootView.findViewById(R.id.menu4_ll).setOnClickListener(this);
        rootView.findViewById(R.id.menu4_ll).setOnClickListener(this);
        rootView.findViewById(R.id.view_top).setOnClickListener(this);
        rootView.findViewById(R.id.menu_wrong).setOnClickListener(this);
        rootView.findViewById(R.id.logistics_ll).setOnClickListener(this);
        fish_coin_tv.setOnClickListener(this);
        ai_partner_rl.setOnClickListener(this);
    }

    private void initViewBindings() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        FontUtils.applyLanting(name_tv);
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.menuParent_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.composition_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.menu0_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.menu_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.menu2_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.menu3_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.menu4_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.worng_tv));
        FontUtils.applyLanting(logistics_tv);
        FontUtils.applyLanting(fish_coin_tv);
        FontUtils.applyLanting(ai_partner_tv);

        // The wrong-question entry is visible only when the stored "isBuy" flag is true; when the
        // flag is absent it defaults to false and the entry is hidden.
        boolean isBuy = PreferenceHelper.getInstance(requireContext()).getBoolean("isBuy", false);
        menuWrong.setVisibility(isBuy ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Throttled cases return before logging or opening anything, so a dropped tap leaves no
        // trace.
        switch (v.getId()) {
            case R.id.ai_partner_rl:
                AiPartnerHomeActivity.start(context);
                LogHelper.logClick("main_mime", "click_ai_partner");
                break;
            case R.id.copy_id_tv:
                // Copies the user id shown in number_tv with the prefix set in updateUserInfo
                // removed.
                StringUtils.copyToClipboard(context, number_tv.getText().toString().replace("学号：", ""));
                ToastUtils.showText("复制成功");
                break;

            case R.id.menuParent_ll:
                // Taps that ClickThrottle2 reports as too quick are dropped, so one burst of taps
                // opens the screen once.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                HeadTeacherListActivity.start(getContext());
                break;

            case R.id.menuComposition_ll:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                LogHelper.logClick("main_mime", "compositionCheck");
                ReviewCompositionActivity.start(context);
                break;

            case R.id.menu1_l0:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // The collection list is always opened with the fixed argument "chinese".
                MyCollectionListActivity.start(context, "chinese");
                break;
            case R.id.menu1_ll:
                String problemUrl = ConfigDataManager.getInstance().getParamConfig().getAPP_REPORT_PROBLEM_URL();
                WebViewBrowserActivity.start(context, problemUrl);
                break;
            case R.id.menu2_ll:
                LogHelper.logClick("main_mime", "contact_customer");
                String url = ConfigDataManager.getInstance().getParamConfig().getAPP_CUSTOMER_SERVICE_CONTACT();
                // Example: an empty or null contact URL in the config opens customerServiceUrl
                // instead.
                if (TextUtils.isEmpty(url)) {
                    url = customerServiceUrl;
                }
                WebViewBrowserActivity.start(context, url);
                break;
            case R.id.menu3_ll:
                if (ClickThrottle2.isFastClick()){
                    return;
                }
                LogHelper.logClick("main_mime", "version");
                // The marker's visibility, set by checkVersion, decides the outcome: GONE shows a
                // toast and stops, otherwise the update dialog is offered with latestVersion.
                if (have_new_version_iv.getVisibility() == View.GONE) {
                    ToastUtils.showText("已是最新版本：1.2.4");
                    return;
                }
                UpdateChecker.showUpdateIfNeeded(context, latestVersion);
                break;
            case R.id.menu4_ll:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                LogHelper.logClick("main_mime", "setting");
                SettingActivity.launch(context);
                break;
            case R.id.menu_wrong:
                if (ClickThrottle2.isFastClick()){
                    return;
                }
                WrongQuestionActivity.start(requireContext());
                LogHelper.logClick("wrong_question", "click_My mistake");
                break;
            case R.id.view_top:
                LogHelper.logClick("main_mime", "baby_info");
                BabyMessageActivity.start(context);
                break;
            case R.id.fish_coin_tv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                FishCoinDetailActivity.start(context);
                break;
            case R.id.logistics_ll:
                String appLogisticsUrl = ConfigDataManager.getInstance().getParamConfig().getAPP_LOGISTICS_URL();
                // With an empty or null logistics URL a toast is shown and nothing opens; the
                // click is logged only after a page is opened.
                if (TextUtils.isEmpty(appLogisticsUrl)) {
                    ToastUtils.showText("物流url为空");
                    return;
                }
                WebViewBrowserActivity.start(context, appLogisticsUrl);
                LogHelper.logClick("main_mime", "logisticsQuery");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the balance each time the fragment resumes, such as after returning from the
        // coin detail screen opened here.
        loadFishCoin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters to match the registration made in initViewBindings.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateBabyInfoEvent(UpdateBabyInfoEvent message) {
        loadBabyDetail();
    }

    private void loadBabyDetail() {
        HttpRequestClient.sendPostRequest("v1/userbaby/getDetailInfo",
                new NoDataParams(), DetailInfoBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object resultBean) {
                        // Rewrites the header from the server response. Unlike updateUserInfo, the
                        // age view is set visible or gone both ways, and the composition entry
                        // follows the response's userType.
                        DetailInfoBean bean = (DetailInfoBean) resultBean;
                        GetBabyInfoBean babyInfo = bean.getBabyInfo();
                        // The placeholder choice reads sex from UserManager's cached baby info,
                        // not from this response.
                        int defaultImageRes = TextUtils.equals(UserManager.getInstance().getBabyInfo().getSex(), "male")
                                ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default;

                        ImageLoader2.loadImageWithPlaceholder(head_iv, babyInfo.getHeadImage(), defaultImageRes);

                        name_tv.setText(babyInfo.getName());
                        if (!TextUtils.isEmpty(babyInfo.getBabyBirthday())) {
                            age_tv.setText(babyInfo.getBabyBirthday());
                            age_tv.setVisibility(View.VISIBLE);
                        } else {
                            age_tv.setVisibility(View.GONE);
                        }

                        if (TextUtils.equals(bean.getUserInfo().getUserType(), "year")) {
                            rootView.findViewById(R.id.menuComposition_ll).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.menuComposition_ll).setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failure only goes to the default handler; the header keeps whatever it
                        // already showed.
                        super.onFailure(e);
                    }
                });
    }
}
