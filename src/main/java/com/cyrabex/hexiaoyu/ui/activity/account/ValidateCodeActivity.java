/*
 * Confirms a phone number with an SMS code before the user sets a password. launch passes the
 * number as the "phoneNum" extra; onCreate reads it, builds the 60-second resend timer and
 * requests a code at once. A successful send disables the resend link and starts the countdown.
 * Typing a code enables the confirm button, which posts the code for checking and, on success,
 * opens SetPasswordActivity and finishes. onDestroy cancels the timer.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.CheckCodeParams;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.SendCodeParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;

public class ValidateCodeActivity extends QLActivity {

    private String phoneNum;

    private CountDownTimer countDownTimer;

    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context, ValidateCodeActivity.class);
        intent.putExtra("phoneNum", phone);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_validate_code;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phoneNum = getIntent().getStringExtra("phoneNum");

        FontUtils.applyLanting((TextView) findViewById(R.id.textview));
        FontUtils.applyLanting(ok_tv);

        // Must run before sendVerifyCode, because its success callback calls
        // countDownTimer.start().
        initContentView();

        code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s and code_et's text hold the same content, so the button is enabled exactly
                // when the field is non-empty; the drawable swap gives the disabled and enabled
                // look.
                if (s.length() == 0 || code_et.getText().length() == 0) {
                    ok_tv.setEnabled(false);
                    ok_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                } else {
                    ok_tv.setEnabled(true);
                    ok_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                }
            }
        });

        sendVerifyCode();
    }

    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.ok_tv)
    TextView ok_tv;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.send_tv)
    TextView send_tv;

    public void initContentView() {
        // Counts down 60 seconds with one tick per second.
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42700 ms left shows 42.
                String seconds = millisUntilFinished / 1000 + "";
                send_tv.setText("重新获取(" + seconds + ")");
            }

            @Override
            public void onFinish() {
                // enable send code button
                send_tv.setTextColor(getResources().getColor(R.color.color_ff9600));
                send_tv.setEnabled(true);
                send_tv.setText("重新获取");
            }
        };
    }

    private void sendVerifyCode() {
        // A null or empty number sends nothing and leaves send_tv as it is. The request carries
        // the same "updatePassword" purpose that verifyCode sends with the same number.
        if (!TextUtils.isEmpty(phoneNum)){
            HttpRequestClient.sendPostRequest("v1/sms/sendCode", new SendCodeParams(phoneNum, "updatePassword"), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
                @Override
                public void onSuccess(Object data) {
                    send_tv.setEnabled(false);
                    phone_tv.setText("已发送验证码至" + phoneNum);
                    send_tv.setTextColor(getResources().getColor(R.color.color_999999));
                    // The link stays disabled until the countdown's onFinish enables it again.
                    countDownTimer.start();
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    ToastUtils.showText(t.getMessage());
                }
            });
        }
    }

    private void verifyCode() {
        String code = code_et.getText().toString();
        // An empty code sends no request; the afterTextChanged check also keeps ok_tv disabled
        // while the field is empty.
        if (!TextUtils.isEmpty(code)){
            HttpRequestClient.sendPostRequest("v1/sms/checkCode", new CheckCodeParams(phoneNum, code, "updatePassword"), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
                @Override
                public void onSuccess(Object data) {
                    SetPasswordActivity.start(ValidateCodeActivity.this);
                    // Finishing removes this screen, so pressing back from the password screen
                    // does not return to code entry.
                    finish();
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    ToastUtils.showText(t.getMessage());
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to send_tv after the activity is destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_tv:
                verifyCode();
                break;
            case R.id.send_tv:
                sendVerifyCode();
                break;
        }
    }
}
