/*
 * Binds a phone number to the current account, either right after login or from settings; the path
 * depends on whether the "pageTag" extra equals "LoginActivity". onCreate takes the account from
 * the intent extra, or else from UserManager. initWindow then builds the 60-second resend timer
 * and attaches one watcher per field to gate the code and confirm buttons. The code button starts
 * the timer and posts "v1/sms/sendCode". Confirm posts phone, code and password to
 * "v1/sms/validCode". On success, the login path stores the account and hands off to bindBabyInfo,
 * which picks the next screen and closes the login screen; the settings path returns
 * bindResultCode and finishes.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.BaseParams;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.BindPhoneParams;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.SendCodeParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.LoginActivity;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;

public class BindPhoneActivity extends QLActivity {

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.phone_et)
    EditText phone_et;

    @BindView(R.id.password_et)
    EditText password_et;

    @BindView(R.id.code_et)
    EditText code_et;

    @BindView(R.id.code_tv)
    TextView code_tv;

    @BindView(R.id.ok_tv)
    TextView ok_tv;

    @BindView(R.id.password_iv)
    ImageView password_iv;

    @BindView(R.id.topbarview)
    TopBarView topbarview;


    /**
     * True while the password field masks its text; each tap on password_iv flips it and swaps the
     * icon to match.
     */
    boolean passwordHidden = true;

    /**
     * Mirrors ok_tv's enabled state, kept in step by FieldTextWatcher and checked again in onClick
     * before the bind request is sent.
     */
    private boolean okEnabled;


    /**
     * Caller's page name. Only the value "LoginActivity" changes behaviour: analytics labels,
     * clearing the user on back, and the route taken after a successful bind.
     */
    private String pageTag;
    /**
     * Account whose userId and sid are attached to every request made here: the intent extra when
     * launch passed one, otherwise UserManager's current user.
     */
    private UserInfoBean userInfo;


    /**
     * Result code passed to setResult after a successful bind on the settings path, so a
     * launchForResult caller can match it.
     */
    public static int bindResultCode = 0x0110;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }


    /**
     * Puts no extras and uses request code 0, so pageTag stays null, the settings path applies and
     * the account comes from UserManager.
     */
    public static void launchForResult(QLActivity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Carries the account as a serializable extra, so the screen can send requests for an account
     * not yet stored in UserManager; the login path stores it only after the bind succeeds.
     */
    public static void launch(Context context, UserInfoBean userInfoBean,String pageTag) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("pageTag", pageTag);
        intent.putExtra("userInfoBean", userInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTag = getIntent().getStringExtra("pageTag");
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("userInfoBean");
        // A missing extra, as with launchForResult, falls back to the already-stored user.
        if (userInfo == null) {
            userInfo =  UserManager.getInstance().getUserInfo();
        }

        FontUtils.applyLanting(ok_tv);
        FontUtils.applyLanting(title_tv);
        initWindow();
        // Page-view analytics; the login path prefixes the user id with the login type, the
        // settings path logs the bare id.
        if (TextUtils.equals(pageTag, "LoginActivity")) {

            LogHelper.logPageViewFull("main_mime", "bindPhone", "login", "weChatLogin" + userInfo.getUserId(), "微信登陆后绑定手机号");

        } else {
            LogHelper.logPageViewFull("main_mime", "bindPhone", "setting", "" + userInfo.getUserId(), "设置点绑定手机号");

        }
    }

    private void initWindow() {

        initContentView();

        password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        phone_et.addTextChangedListener(new FieldTextWatcher(phone_et.getId()));
        code_et.addTextChangedListener(new FieldTextWatcher(code_et.getId()));
        password_et.addTextChangedListener(new FieldTextWatcher(password_et.getId()));
        topbarview.setOnViewCallBack(new TopBarView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Backing out of the login path clears the stored user info; backing out from
                // settings keeps the account.
                if (TextUtils.equals(pageTag, "LoginActivity")) {
                    UserManager.getInstance().clearUserInfo();
                }
                finish();

            }
        });
    }

    /**
     * Set when the resend timer starts and cleared in onFinish or onDestroy; the phone watcher
     * reads it so that typing cannot re-enable the code button mid-countdown.
     */
    private volatile boolean countingDown;
    /**
     * Built once in initContentView and restarted by each code-button press; set to null in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * One instance per field, told apart by view id; every edit re-evaluates the confirm button,
     * while only phone edits touch the code button.
     */
    class FieldTextWatcher implements TextWatcher {

        private int viewId;

        public FieldTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (viewId) {
                // Code edits need no field-specific handling but still reach the confirm-button
                // check below.
                case R.id.code_et:
                    break;
                case R.id.phone_et:
                    // the code button is only usable for an 11-digit number while no countdown runs
                    if (phone_et.getText().length() == 11 && !countingDown) {
                        code_tv.setEnabled(true);
                        code_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);

                    } else {
                        code_tv.setEnabled(false);
                        code_tv.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_24);
                    }
                    break;
            }

            // Only emptiness is checked here, not length or format, so for example a 5-digit phone
            // plus any code and password enables confirm.
            if (phone_et.getText().length() != 0 && code_et.getText().length() != 0 && password_et.getText().length() != 0) {
                ok_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                ok_tv.setEnabled(true);
                okEnabled = true;
            } else {
                ok_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                ok_tv.setEnabled(false);
                okEnabled = false;
            }

        }
    }


    /**
     * Sends the number with the "bindPhone" purpose, signed with the account's userId and sid.
     * Success does nothing further, and a failure shows the error message as a toast. An empty
     * phone returns before both the request and the click log.
     */
    private void sendVerificationCode() {
        String phone = phone_et.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        SendCodeParams sendCodeParams = new SendCodeParams(phone, "bindPhone");
        BaseParams<SendCodeParams> params = new BaseParams<>(sendCodeParams);
        params.getUserParams().userId = userInfo.getUserId();
        params.getUserParams().sid = userInfo.getSid();
        HttpRequestClient.sendPostRequest("v1/sms/sendCode", params, Object.class,
                new HttpRequestClient.ResultHandler<Object>(this) {
                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        ToastUtils.showText(throwable.getMessage());
                    }
                });

        LogHelper.logClickWithPosition("main_mime", "verificationCode", "verificationCode", phone);

    }


    /**
     * Only prepares the countdown without starting it: 60 000 ms in total, ticking every 1 000 ms.
     */
    public void initContentView() {

        countingDown = false;
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division; for example, 42 300 ms remaining
                // shows "42s".
                String hintText = millisUntilFinished / 1000 + "s";
                code_tv.setText(hintText);
            }

            @Override
            public void onFinish() {
                // re-enables the code button only if the phone field holds an 11-digit number
                countingDown = false;
                boolean phoneValid = phone_et.getText().length() == 11;
                code_tv.setEnabled(phoneValid);
                code_tv.setTextColor(getResources().getColor(R.color.white));
                code_tv.setBackgroundResource(phoneValid ? R.drawable.bg_rect_ff9600_radius_24 : R.drawable.bg_rect_e8e8e8_radius_24);
                code_tv.setText("重新获取");

            }
        };
    }


    /**
     * Dispatches taps by view id; ids not listed here are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ok_tv:

                // Quick repeat taps are dropped before any state changes or a second request is
                // sent.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }

                // Guards against a tap that arrives while the fields do not yet satisfy the
                // watcher's rule.
                if (!okEnabled) {
                    Log.d("BindPhoneActivity", "onClick,but isEnabled is false");
                    return;
                }
                // On the login path the loading indicator stays up until bindBabyInfo's request
                // ends, because only that request's handlers hide it; a failure here hides it at
                // once.
                showLoading();


                String phone = phone_et.getText().toString();
                String code = code_et.getText().toString();
                String password = password_et.getText().toString();
                BindPhoneParams bindParams = new BindPhoneParams(phone, code, password);
                BaseParams<BindPhoneParams> params = new BaseParams<>(bindParams);
                params.getUserParams().userId = userInfo.getUserId();
                params.getUserParams().sid = userInfo.getSid();
                HttpRequestClient.sendPostRequest("v1/sms/validCode", params, Object.class,
                        new HttpRequestClient.ResultHandler<Object>(this) {
                            @Override
                            public void onSuccess(Object response) {
                                // The passed-in account is saved into UserManager on the login
                                // path only, and only after the server accepts the code.
                                if (TextUtils.equals(pageTag, "LoginActivity")) {
                                    LogHelper.logEvent("weChatLogin","loginPage","BindPhoneActivity","","","","登陆后，首次绑定手机成功");
                                    UserManager.getInstance().setUserInfo(userInfo);
                                    bindBabyInfo();

                                } else {
                                    ToastUtils.showText("绑定成功");
                                    setResult(bindResultCode);
                                    finish();
                                }
                            }
                            @Override
                            public void onFailure(Throwable throwable) {
                                super.onFailure(throwable);
                                hideLoading();
                                ToastUtils.showText(throwable.getMessage());
                                if (TextUtils.equals(pageTag, "LoginActivity")) {
                                    LogHelper.logEvent("weChatLogin","loginPage","BindPhoneActivity","","","","登陆后，首次绑定手机失败："+throwable.getMessage());
                                }

                            }
                        });
                LogHelper.logClickWithPosition("main_mime", "confirm", "verificationCode", phone);

                break;
            // Greys out and disables the button, then starts the timer and sets countingDown, so
            // the phone watcher keeps it disabled until onFinish; the code request is sent only
            // after that.
            case R.id.code_tv:
                code_tv.setEnabled(false);
                code_tv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                code_tv.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_24);
                countDownTimer.start();
                countingDown = true;

                sendVerificationCode();
                break;
            // Skip path: stores the account without a bound phone and continues to the same
            // baby-info routing as a successful login bind.
            case R.id.pass_tv:
                if (userInfo != null) {
                    UserManager.getInstance().setUserInfo(userInfo);
                }
                bindBabyInfo();
                break;
            case R.id.password_iv:
                // HideReturnsTransformationMethod shows the password as plain text;
                // PasswordTransformationMethod masks it again.
                if (passwordHidden) {
                    passwordHidden = false;
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password_iv.setImageResource(R.mipmap.icon_password_show);
                } else {
                    passwordHidden = true;
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password_iv.setImageResource(R.mipmap.icon_password_hide);
                }
                break;
        }
    }

    /**
     * Requests the user's baby info with an empty body and routes from the result; both outcomes
     * finish this screen and close LoginActivity. The event at the end is logged when the request
     * is sent, not when it returns.
     */
    private void bindBabyInfo() {
        HttpRequestClient.sendPostRequest("v1/userbaby/getInfo", new NoDataParams(), GetBabyInfoBean.class,
                new HttpRequestClient.ResultHandler(this) {

                    @Override
                    public void onSuccess(Object response) {
                        handleBabyInfo((GetBabyInfoBean) response);
                    }

                    public void handleBabyInfo(GetBabyInfoBean babyInfoBean) {
                        hideLoading();
                        UserManager.getInstance().setBabyInfo(babyInfoBean);
                        // Counts as complete only when the name and the grade are both non-empty;
                        // for example, a name with an empty grade still routes to
                        // NewbieRegisterActivity. The bean is stored in UserManager before this
                        // check, even when null.
                        if (babyInfoBean != null && !TextUtils.isEmpty(babyInfoBean.getName()) && !TextUtils.isEmpty(babyInfoBean.getGrade())) {

                            MainActivity.start(BindPhoneActivity.this);
                        } else {
                            NewbieRegisterActivity.start(BindPhoneActivity.this);
                        }
                        // Removing LoginActivity from the stack means back navigation from the
                        // next screen cannot return to login.
                        ActivityStack.getInstance().finishActivityByClass(LoginActivity.class);
                        finish();

                        LogHelper.logEvent("weChatLogin", "loginPage", "getBabyInfo，绑定手机后请求成功", "", "", "", "v1/userbaby/getInfo接口请求成功");

                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                        // Even on failure the user lands on MainActivity; base failure handling
                        // runs after that navigation, just before this screen finishes.
                        hideLoading();
                        //获取宝贝信息失败，跳到首页
                        MainActivity.start(BindPhoneActivity.this);
                        ActivityStack.getInstance().finishActivityByClass(LoginActivity.class);
                        LogHelper.logEvent("weChatLogin", "BindPhoneActivity", "getBabyInfo，首次绑定手机后请求失败", "", "", "", "v1/userbaby/getInfo接口请求失败");
                        super.onFailure(throwable);
                        finish();

                    }
                });

        LogHelper.logEvent("weChatLogin","loginPage","getBabyInfo","","","","getBabyInfo after bindPhone");

    }


    @Override
    protected void onDestroy() {

        // Cancelling stops onTick and onFinish from updating views after destruction, and resets
        // the countdown flag.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            countingDown = false;

        }
        super.onDestroy();
    }
}
