/*
 * Drives the account cancellation screen through three server calls. On create it asks the server
 * whether this account has already passed the check, and on status "Y" it switches straight to the
 * verified panel. Otherwise two text watchers turn the get-code and cancel buttons on or off by
 * attaching or removing this activity as their click listener, so onClick only sees taps on
 * buttons that are on. Sending a code starts a one-second Handler loop that shares isCountingDown
 * and remainingSeconds with the phone watcher. Confirming shows a dialog, and only its confirm
 * callback submits phone and code, which switches panels on code 0.
 */
package com.cyrabex.hexiaoyu.ui.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.helper.CancellAtionCheckPhoneBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.helper.SendForQuitBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.helper.ValidForQuitBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.helper.SendForQuitParams;
import com.cyrabex.hexiaoyu.model.protocol.param.helper.ValidForQuitParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.ToastUtils;

/**
 * 注销页面：点击注销按钮时再校验验证码，通过之后将页面切换成已验证状态
 */
public class CancellationActivity extends QLActivity implements View.OnClickListener {
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.get_code_tv)
    TextView get_code_tv;
    @BindView(R.id.cancelation_tv)
    TextView cancelation_tv;
    @BindView(R.id.status_not_verify_ll)
    View status_not_verify_ll;
    @BindView(R.id.status_already_verify_rl)
    View status_already_verify_rl;
    /**
     * Length of the resend countdown in seconds. It is static, so every instance reads the same
     * value, and remainingSeconds is reset to it when a countdown ends.
     */
    private static int countdownSeconds = 60;
    private int remainingSeconds = countdownSeconds;
    /**
     * True from the moment a send is requested until the request fails, is rejected, or the
     * countdown ends. While it is true, the phone watcher keeps the get-code button grey even for
     * an 11-character number.
     */
    private boolean isCountingDown = false;
    /**
     * Created on the thread that builds the activity, so each delayed tick runs there and may
     * touch views. onDestroy empties its queue.
     */
    private Handler handler = new Handler();
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, CancellationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initWindow();
    }

    private void initContentView() {
        HttpRequestClient.sendPostRequest("v1/sms/checkPhone", new NoDataParams(), CancellAtionCheckPhoneBean.class,
                new HttpRequestClient.ResultHandler<CancellAtionCheckPhoneBean>(this) {
                    @Override
                    public void onSuccess(CancellAtionCheckPhoneBean data) {
                        checkPhoneResult(data);
                    }

                    public void checkPhoneResult(CancellAtionCheckPhoneBean bean) {
                        // TextUtils.equals treats null as unequal, so any status other than "Y",
                        // null included, leaves the unverified panel and its input fields in
                        // place.
                        if (TextUtils.equals(bean.getStatus(), "Y")) {
                            showAlreadyVerified();
                        }
                    }
                });
    }

    private void initWindow() {
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters, not digits. For example, typing the eleventh character while
                // a countdown runs still takes the grey branch.
                if (s.length() == 11 && !isCountingDown) {
                    get_code_tv.setTextColor(Color.WHITE);
                    get_code_tv.setEnabled(true);
                    // Attaching and removing the listener, not only setEnabled, is what decides
                    // whether a tap reaches onClick.
                    get_code_tv.setOnClickListener(CancellationActivity.this);
                    get_code_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    get_code_tv.setTextColor(Color.parseColor("#BDBDBD"));
                    get_code_tv.setEnabled(false);
                    get_code_tv.setOnClickListener(null);
                    get_code_tv.setBackgroundResource(R.drawable.bg_rect_grey_radius_25);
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
                // Any non-empty code turns the cancel button on; whether the code is right is
                // decided only by the validForQuit call.
                if (s.length() != 0) {
                    cancelation_tv.setEnabled(true);
                    cancelation_tv.setOnClickListener(CancellationActivity.this);
                    cancelation_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    cancelation_tv.setEnabled(false);
                    cancelation_tv.setOnClickListener(null);
                    cancelation_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                }
            }
        });
    }

    private void sendVerifyCode() {
        // Set before the request goes out, so editing the phone while the request is pending
        // cannot turn the button back on.
        isCountingDown = true;
        String phone = phone_et.getText().toString();
        HttpRequestClient.sendPostRequest("v1/sms/sendForQuit", new SendForQuitParams(phone), SendForQuitBean.class,
                new HttpRequestClient.ResultHandler<SendForQuitBean>(this) {
                    @Override
                    public void onSuccess(SendForQuitBean data) {
                        sendResult(data);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure clears the flag but leaves the button's color and
                        // listener unchanged, so it can be tapped again.
                        super.onFailure(t);
                        isCountingDown = false;
                    }

                    public void sendResult(SendForQuitBean bean) {
                        if (bean.getCode() == 0) {
                            // The listener is removed and the look greyed, but setEnabled is not
                            // touched. Without the listener, taps are ignored until
                            // updateCountdown restores it.
                            get_code_tv.setOnClickListener(null);
                            get_code_tv.setBackgroundResource(R.drawable.bg_rect_grey_radius_25);
                            get_code_tv.setTextColor(Color.parseColor("#BDBDBD"));
                            // The first tick is called directly, so the countdown text appears at
                            // once; later ticks arrive through countdownTask.
                            updateCountdown();
                        } else {
                            isCountingDown = false;
                            ToastUtils.showText(bean.getMsg());
                        }
                    }
                });
    }

    // 每秒刷新一次重发倒计时，结束后恢复获取验证码按钮
    private void updateCountdown() {
        // The binding's unbind sets this field to null, and this check makes a tick that still
        // fires afterwards return without touching any view.
        if (get_code_tv == null) {
            return;
        }
        // Shows the value and then decrements it. Starting from 60, the first tick shows "重发60s"
        // and leaves 59. The tick that shows 1 drops the value to 0 and is overwritten at once by
        // the reset text, so the last visible count is 2, about 59 seconds after the send.
        get_code_tv.setText("重发" + remainingSeconds + "s");
        remainingSeconds--;
        if (remainingSeconds <= 0) {
            isCountingDown = false;
            get_code_tv.setText("获取验证码");
            get_code_tv.setTextColor(Color.WHITE);
            get_code_tv.setEnabled(true);
            get_code_tv.setOnClickListener(CancellationActivity.this);
            get_code_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
            remainingSeconds = countdownSeconds;
        } else {
            // Reschedules itself one second later. The loop stops only through the reset branch or
            // when onDestroy empties the handler.
            handler.postDelayed(countdownTask, 1000);
        }
    }

    private void confirmCancellation() {
        // Checked again here because the code watcher alone turns this button on, and the phone
        // may have been edited after the code was sent.
        if (phone_et.getText().toString().length() != 11) {
            ToastUtils.showText("手机号码位数不正确,请输入11位数手机号码");
            return;
        }
        if (TextUtils.isEmpty(code_et.getText().toString())) {
            ToastUtils.showText("请输入验证码");
            return;
        }
        // Only the confirm callback leads to verifyCodeAndQuit, so nothing is sent to the server
        // before the user confirms.
        TipsDialog.show(this, 99)
                .setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        verifyCodeAndQuit();
                    }

                });
    }

    private void verifyCodeAndQuit() {
        String phone = phone_et.getText().toString();
        String code = code_et.getText().toString();
        // Both fields are read at request time, so the phone sent is whatever the box holds now,
        // not necessarily the number the code went to.
        HttpRequestClient.sendPostRequest("v1/sms/validForQuit", new ValidForQuitParams(phone, code), ValidForQuitBean.class,
                new HttpRequestClient.ResultHandler<ValidForQuitBean>(this) {
                    @Override
                    public void onSuccess(ValidForQuitBean data) {
                        validResult(data);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }

                    public void validResult(ValidForQuitBean bean) {
                        // Code 0 is the only success value. Any other code shows the server
                        // message and keeps the inputs for another try.
                        if (bean.getCode() == 0) {
                            showAlreadyVerified();
                        } else {
                            ToastUtils.showText(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Used both by the startup status check and by a successful validation. No code on this screen
     * switches the panels back.
     */
    private void showAlreadyVerified() {
        status_not_verify_ll.setVisibility(View.GONE);
        status_already_verify_rl.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending countdown tick, so a posted countdownTask cannot run against the
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:
                // Only the get-code path is throttled; the cancel path goes through its
                // confirmation dialog instead.
                if (ClickThrottle2.isFastClick()) return;
                sendVerifyCode();
                break;
            case R.id.cancelation_tv:
                confirmCancellation();
                break;
        }
    }
}
