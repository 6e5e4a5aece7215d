/*
 * Drives WeChat sign-in behind a terms-agreement checkbox whose state is saved in preferences and
 * restored on each launch. After the user agrees and taps WeChat, the authorization code comes
 * back as an EventBus TextHolder event to weiXinAuthEvent. That code is posted to
 * v1/user/wechatAuth. A result without a phone number goes to phone binding; otherwise the user is
 * stored and baby info is fetched, which leads to newbie registration or the main screen. The
 * loading indicator is shown once in wechatAuth and hidden only at the point where each branch
 * ends.
 */
package com.cyrabex.hexiaoyu.ui.activity.init;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.wrapper.data.TextHolder;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.ParamConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.login.WechatLoginParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.BindPhoneActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.NewbieRegisterActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.OtherLoginDialog;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends QLActivity {

    @BindView(R.id.agree_iv)
    ImageView agree_iv;

    @BindView(R.id.content_layout)
    RelativeLayout content_layout;

    @BindView(R.id.other_tv)
    TextView other_tv;

    @BindView(R.id.tv_wechat)
    TextView tv_wechat;


    /**
     * Mirrors the value saved under PreferenceHelper.loginCacheKey; the WeChat and other-login
     * entry points only proceed while this is true.
     */
    private boolean agreeChecked;

    /**
     * Default document links: a click overwrites them with a non-empty URL from the param config,
     * and since the fields are static that override lasts for the rest of the process.
     */
    public static String userProtocolUrl = "https://docs.example/official/orther/user-protocol";
    public static String privacyPolicyUrl = "https://docs.example/official/orther/secret";

    /**
     * Filled only on API 23+ in setStatusBar; a value of zero or less leaves the window styling
     * untouched.
     */
    private int statusBarHeight;


    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android requires it
     * to start an activity from outside an Activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the rest of setup so the subscriber is live before any WeChat auth
        // event can arrive.
        registerEventBus();
        FontUtils.applyLanting(tv_wechat);
        initWindow();
        initContentView();
        LogHelper.logPageView("loginPage");
    }

    /**
     * On API 23+ asks for the READ_PHONE_STATE runtime permission, passing whichever activity is
     * at the top of ActivityStack as the host.
     */
    private void initContentView() {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.checkAndRequest(new String[]{Manifest.permission.READ_PHONE_STATE},
                    ActivityStack.getInstance().peek());
        }
    }

    /**
     * Gated on API 23 because SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (dark icons) needs it; the result is
     * a transparent status bar with content laid out underneath it.
     */
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            if (statusBarHeight > 0) {
                Window window = getWindow();
                // 清除 透明状态栏的 flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // access the decor view
                View decorView = window.getDecorView();
                // 浅色状态栏(深色图标),内容延伸到状态栏下方
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // 添加  FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //  设置 statusBarColor = Color.TRANSPARENT
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Restores the agreement state, defaulting to false on first run, and sets the matching
     * checkbox icon. It also starts loading the param config so the protocol links can later use
     * server-provided URLs.
     */
    private void initWindow() {
        agreeChecked = PreferenceHelper.getInstance(this)
                .getBoolean(PreferenceHelper.loginCacheKey, false);
        ConfigDataManager.getInstance().loadParamConfig();
        if (agreeChecked) {
            agree_iv.setImageResource(R.mipmap.icon_choose);
        } else {
            agree_iv.setImageResource(R.mipmap.icon_choose_d);
        }
    }

    /**
     * Routes clicks by view id; ids not listed here are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_iv:
                // Only the checkbox toggle is throttled: a tap that ClickThrottle2 counts as too
                // fast is dropped before the state flips.
                if(ClickThrottle2.isFastClick()){
                    return;
                }
                // Each flip is saved at once, so initWindow restores the same state the next time
                // this screen opens.
                if (agreeChecked) {
                    agreeChecked = false;
                    PreferenceHelper.getInstance(this).saveBoolean(PreferenceHelper.loginCacheKey,
                            agreeChecked);
                    agree_iv.setImageResource(R.mipmap.icon_choose_d);
                } else {
                    agreeChecked = true;
                    PreferenceHelper.getInstance(this).saveBoolean(PreferenceHelper.loginCacheKey,
                            agreeChecked);
                    agree_iv.setImageResource(R.mipmap.icon_choose);
                }
                break;
            case R.id.fl_wechat:
                // Without agreement only a toast is shown; the click is logged in both cases.
                if (agreeChecked) {
                    WechatHelper.login(this);
                } else {
                    ToastUtils.showText("请同意隐私政策和用户协议");
                }
                LogHelper.logClick("loginPage", "weChatLogin");
                break;
            case R.id.other_tv:
                if (agreeChecked) {
                    OtherLoginDialog.newInstance().show(getSupportFragmentManager(), "");
                } else {
                    ToastUtils.showText("请同意隐私政策和用户协议");
                }
                break;
            case R.id.privacy_protocol_tv:
                ParamConfigBean paramConfigBean =
                        ConfigDataManager.getInstance().getParamConfig();
                // An empty or missing server URL keeps the current value, which is the default or
                // an earlier override.
                if (!TextUtils.isEmpty(paramConfigBean.getAPP_PRIVACY_POLICY_URL())) {
                    privacyPolicyUrl = paramConfigBean.getAPP_PRIVACY_POLICY_URL();
                }
                WebViewBrowserActivity.start(this, privacyPolicyUrl);
                break;
            case R.id.user_protocol_tv:
                paramConfigBean = ConfigDataManager.getInstance().getParamConfig();
                if (!TextUtils.isEmpty(paramConfigBean.getAPP_USER_AGREEMENT_URL())) {
                    userProtocolUrl = paramConfigBean.getAPP_USER_AGREEMENT_URL();
                }
                WebViewBrowserActivity.start(this, userProtocolUrl);
                break;
        }
    }



    /**
     * Shows loading and posts the code. On success loading stays up, because handleLoginResult or
     * the baby-info request hides it later. The log below runs as soon as the request is sent, not
     * when the response arrives.
     */
    private void wechatAuth(final String wechatCode) {
        showLoading();
        HttpRequestClient
                .sendPostRequest("v1/user/wechatAuth", new WechatLoginParams(wechatCode),
                        UserInfoBean.class, new HttpRequestClient.ResultHandler<UserInfoBean>(this) {
                            @Override
                            public void onSuccess(UserInfoBean obj) {
                                handleLoginResult(obj);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                super.onFailure(throwable);
                                hideLoading();
                                ToastUtils.showText("微信登录失败。");
                                LogHelper.logEvent("weChatLogin", "loginPage",
                                        "微信登录失败,微信code:***", "", "", Build.MODEL,
                                        "v1/user/wechatAuth接口请求失败");
                            }
                        });
        LogHelper
                .logEvent("weChatLogin", "loginPage", "wechatAppAuth", "", "", "", "call wechatAppAuth");
    }

    /**
     * Branches on the phone number. For example, an empty phoneNum hides loading and opens
     * BindPhoneActivity with the user info and the caller tag "LoginActivity", without storing the
     * user in UserManager. A non-empty one stores the user and fetches baby info with loading
     * still shown. Either way the outcome is logged.
     */
    private void handleLoginResult(UserInfoBean userInfoBean) {
        String phoneNum = userInfoBean.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            hideLoading();
            BindPhoneActivity.launch(this, userInfoBean, "LoginActivity");
        } else {
            UserManager.getInstance().setUserInfo(userInfoBean);
            applyTheme();
        }
        LogHelper
                .logEvent("weChatLogin", "loginPage", "checkIfBindPhone", "weChatLogin ok", "", "",
                        "phoneNum:" + (TextUtils.isEmpty(phoneNum) ? "手机号未绑定" : phoneNum));
    }



    /**
     * Fetches baby info and picks the next screen; both callbacks finish this activity so login is
     * not left behind the new screen.
     */
    private void applyTheme() {
        HttpRequestClient.sendPostRequest("v1/userbaby/getInfo", new NoDataParams(),
                GetBabyInfoBean.class, new HttpRequestClient.ResultHandler<GetBabyInfoBean>(this) {
                    @Override
                    public void onSuccess(GetBabyInfoBean bean) {
                        hideLoading();
                        // The bean is stored before it is checked, so a null or incomplete result
                        // is also saved in UserManager.
                        UserManager.getInstance().setBabyInfo(bean);
                        if (bean == null || TextUtils.isEmpty(bean.getName()) || TextUtils
                                .isEmpty(bean.getGrade())) {
                            //宝贝信息不完整 跳转孩子注册界面
                            NewbieRegisterActivity.start(LoginActivity.this);
                        } else {
                            //宝贝信息完整 直接跳转到首页
                            MainActivity.start(LoginActivity.this);
                        }
                        finish();
                        LogHelper.logEvent("weChatLogin", "loginPage", "getBabyInfo", "", "", "",
                                "v1/userbaby/getInfo接口请求成功");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        hideLoading();
                        // A failed baby-info request still sends the user to the main screen,
                        // since login itself already succeeded.
                        MainActivity.start(LoginActivity.this);
                        LogHelper.logEvent("weChatLogin", "loginPage", "getBabyInfo", "", "", "",
                                "v1/userbaby/getInfo接口请求失败");
                        super.onFailure(throwable);
                        finish();
                    }
                });
    }

    /**
     * Receives TextHolder events on the main thread for as long as this activity is registered; a
     * null or empty code shows a failure toast and sends no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weiXinAuthEvent(TextHolder textHolder) {
        String code = textHolder.getText();
        if (!TextUtils.isEmpty(code)) {
            wechatAuth(code);
        } else {
            ToastUtils.showText("微信登录失败");
        }
    }

}
