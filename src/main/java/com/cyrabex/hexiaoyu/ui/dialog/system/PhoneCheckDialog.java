/*
 * Verifies a user's phone number with an SMS code before logging in as that user. showPhoneCheck
 * passes a UserInfoBean through the arguments, and onViewCreated shows its number, builds a
 * 60-second resend timer and wires the listeners. Tapping the code button posts a send-code
 * request, and on success it greys the button and starts the timer. Typing a code enables OK,
 * which posts the phone and code for checking. On success the bean becomes the current user and
 * MainActivity opens; onDestroy cancels the timer.
 */
package com.cyrabex.hexiaoyu.ui.dialog.system;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.login.CheckLoginParams;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.SendCodeParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import java.util.Objects;

/**
 * 手机号验证弹窗
 */
public class PhoneCheckDialog extends DialogFragment implements View.OnClickListener {

    private TextView phoneNumTv;
    private EditText codeEt;
    private TextView codeTv;
    private TextView okTv;

    private String phoneNum;
    private CountDownTimer countDownTimer;
    private UserInfoBean userInfoBean;

    /**
     * The bean travels as a Serializable argument; back and outside taps cannot close the dialog,
     * so the only dismissal here is a successful login.
     */
    public static PhoneCheckDialog showPhoneCheck(QLActivity activity, UserInfoBean userInfoBean) {
        PhoneCheckDialog dialog = new PhoneCheckDialog();
        Bundle args = new Bundle();
        args.putSerializable("userInfoBean",userInfoBean);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        try {
            dialog.show(activity.getSupportFragmentManager(), "");
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_phone_check, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfoBean = (UserInfoBean) getArguments().getSerializable("userInfoBean");

        phoneNumTv = view.findViewById(R.id.phone_num_tv);
        codeEt = view.findViewById(R.id.code_et);
        codeTv = view.findViewById(R.id.code_tv);
        okTv = view.findViewById(R.id.ok_tv);

        // Assumes the arguments hold a non-null bean; its phone number is used by both requests.
        phoneNum = userInfoBean.getPhoneNum();
        phoneNumTv.setText("发送到手机号:" + phoneNum);

        // The timer is only built here and starts counting after the first successful send-code
        // request.
        startCountDown();
        bindListeners();
    }
    public void startCountDown() {
        // Cancelling the old timer first keeps repeated calls from leaving two timers writing to
        // codeTv.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45,300 ms left shows as "45s".
                String text = (millisUntilFinished/1000) + "s";
                codeTv.setText(text);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is re-enabled in the orange style with a
                // retry label so another code can be requested.
                codeTv.setEnabled(true);
                codeTv.setTextColor(getResources().getColor(R.color.white));
                codeTv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                codeTv.setText("重新获取");
            }
        };
    }

    private void bindListeners() {
        codeTv.setOnClickListener(this);
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The click listener is attached only for non-empty input, so an empty field
                // cannot reach login through OK.
                if (s.length() != 0) {
                    okTv.setEnabled(true);
                    okTv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                    okTv.setOnClickListener(PhoneCheckDialog.this);
                } else {
                    okTv.setEnabled(false);
                    okTv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                    okTv.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_tv:
                // ClickThrottle2 drops taps that follow the previous one too quickly, so a double
                // tap does not send duplicate requests.
                if(ClickThrottle2.isFastClick()){
                    return;
                }
                sendCode();
                break;
            case R.id.ok_tv:
                if(ClickThrottle2.isFastClick()){
                    return;
                }
                login();
                break;
        }
    }

    private void sendCode() {
        Log.d("PhoneCheckDialog", "sendCode");
        String url = "v1/sms/sendCode";
        // The response body is ignored; only success or failure matters. The purpose "phoneLogin"
        // is sent along with the number.
        HttpRequestClient.sendPostRequest(url, new SendCodeParams(phoneNum, "phoneLogin"), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                // The button is disabled before the countdown starts, so no new code can be
                // requested until onFinish re-enables it.
                codeTv.setEnabled(false);
                codeTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                codeTv.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_24);
                countDownTimer.start();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // On failure the button is left as it was, so the user can tap it again right
                // away.
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    private void login() {
        Log.d("PhoneCheckDialog", "login");
        String code = codeEt.getText().toString();
        if (code.length() == 0) {
            ToastUtils.showToast("请填入验证码");
            return;
        }
        // requireNonNull throws if the fragment is no longer attached to an activity.
        KeyboardUtils.hideKeyboard(codeEt, Objects.requireNonNull(getActivity()));
        String url = "v1/sms/checkLoginAndBind";
        HttpRequestClient.sendPostRequest(url, new CheckLoginParams(phoneNum,code), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                // The bean from the arguments becomes the current user, not the response; it is
                // set before MainActivity starts.
                UserManager.getInstance().setUserInfo(userInfoBean);
                LogHelper.logInfo("PhoneCheckDialog","login", "验证码弹框登陆成功","","","");
                MainActivity.start(PhoneCheckDialog.this.getActivity());
                PhoneCheckDialog.this.dismiss();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Only ApiException messages reach the user, but every failure is logged with its
                // message.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    ToastUtils.showToast(e.getMessage());
                }
                LogHelper.logError("PhoneCheckDialog","login", "验证码弹框登陆失败","","", e.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views of a destroyed dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
