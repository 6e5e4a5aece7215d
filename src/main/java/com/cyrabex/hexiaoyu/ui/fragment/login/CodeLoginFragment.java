/*
 * SMS-code login screen. Text watchers enable the send-code button only for an 11-character phone
 * while no countdown runs, and enable login once both fields are non-empty. A send-code tap posts
 * the phone; on success the button is disabled and a 60-second CountDownTimer, created in
 * initView, shows the seconds left and re-enables the button when it ends. Login posts phone and
 * code, stores the returned user and opens MainActivity. The counting flag is shared by the timer,
 * the send callback and the phone watcher, and onDestroy cancels the timer.
 */
package com.cyrabex.hexiaoyu.ui.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.login.CodeLoginParams;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.SendCodeParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.PhoneLoginActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;

public class CodeLoginFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.code_tv)
    TextView code_tv;
    @BindView(R.id.login_tv)
    TextView login_tv;

    /**
     * Created once in initView and reused for every send; each start() restarts it from the full
     * 60 seconds.
     */
    private CountDownTimer countDownTimer;

    /**
     * True from a successful send until the countdown finishes.
     */
    private boolean counting;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        FontUtils.applyLanting(login_tv);
        initListeners();
        initCountdown();
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. Example: l = 59400 gives 59400 / 1000 = 59, shown
     * as "59s", because integer division drops the remainder.
     */
    public void initCountdown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                long time = l / 1000;
                String timeStr = time + "s";
                code_tv.setText(timeStr);
            }

            @Override
            public void onFinish() {
                // Clears counting first, so the phone watcher can enable the button again on the
                // next edit.
                counting = false;
                code_tv.setEnabled(true);
                // Restores the white text that the send callback turned grey.
                code_tv.setTextColor(getResources().getColor(R.color.white));
                code_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                code_tv.setText("重新获取");
            }
        };
    }

    private void initListeners() {
        login_tv.setOnClickListener(this);
        code_tv.setOnClickListener(this);

        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone's length is checked, not its characters. Exactly 11 are required, and
                // the button stays off while the countdown runs.
                if (phone_et.getText().length() == 11 && !counting) {
                    code_tv.setEnabled(true);
                    code_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    code_tv.setEnabled(false);
                    code_tv.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_24);
                }

                // Login needs only non-empty fields here; the 11-character rule is checked again
                // inside login().
                if (s.length() != 0 && code_et.getText().length() != 0) {
                    login_tv.setEnabled(true);
                    login_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    login_tv.setEnabled(false);
                    login_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                }
            }
        });

        code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks the other field too, so the button state is right whichever
                // field is typed last.
                if (s.length() != 0 && phone_et.getText().length() != 0) {
                    login_tv.setEnabled(true);
                    login_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    login_tv.setEnabled(false);
                    login_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                }
            }
        });

        // Focusing a field asks the host to play an animation with that field's fixed arguments.
        // This happens only when the host is a PhoneLoginActivity; otherwise focus does nothing.
        phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (activity instanceof PhoneLoginActivity) {
                        ((PhoneLoginActivity) activity).playAnimation(1, 72);
                    }
                }
            }
        });

        code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (activity instanceof PhoneLoginActivity) {
                        ((PhoneLoginActivity) activity).playAnimation(73, 192);
                    }
                }
            }
        });
    }

    private void login() {
        String phone = phone_et.getText().toString();
        String code = code_et.getText().toString();
        // The enabled button only means both fields are non-empty. A 10-character phone still
        // reaches this point and stops here with a toast.
        if (phone.length() != 11) {
            ToastUtils.showText("请填入正确的手机号");
            return;
        }
        if (code.length() == 0) {
            ToastUtils.showText("请填入密码");
            return;
        }

        // The keyboard is hidden before the request goes out.
        KeyboardUtils.hideKeyboard(code_et, activity);

        HttpRequestClient.sendPostRequest("v1/user/smsLogin",
                new CodeLoginParams(phone, code),
                UserInfoBean.class,
                new HttpRequestClient.ResultHandler<UserInfoBean>(this) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        handleLogin(userInfoBean);
                    }

                    // The user is stored first, then MainActivity opens; the current activity is
                    // left running.
                    public void handleLogin(UserInfoBean userInfoBean) {
                        UserManager.getInstance().setUserInfo(userInfoBean);
                        MainActivity.start(activity);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Only ApiException failures show the server's message; other errors get
                        // only what the base handler does.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            ToastUtils.showText(e.getMessage());
                        }
                    }
                });
    }

    private void sendSmsCode() {
        String phone = phone_et.getText().toString();
        if (phone.length() != 11) {
            ToastUtils.showText("请填入正确的手机号");
            return;
        }

        HttpRequestClient.sendPostRequest("v1/sms/sendCode",
                new SendCodeParams(phone, "phoneLogin"),
                Object.class,
                new HttpRequestClient.ResultHandler<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        // The button is disabled and counting is set before the timer starts, so
                        // phone edits during the countdown keep the button off.
                        code_tv.setEnabled(false);
                        code_tv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                        code_tv.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_24);
                        counting = true;
                        // The countdown starts only on success, so a failed send leaves the button
                        // enabled for a retry.
                        countDownTimer.start();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        ToastUtils.showText(e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv:
                login();
                break;
            case R.id.code_tv:
                sendSmsCode();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from reaching views after destruction. Nulling the field makes a
        // repeated onDestroy skip this block.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
