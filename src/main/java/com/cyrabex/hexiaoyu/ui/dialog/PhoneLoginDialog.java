/*
 * Collects a phone number and a verification code in a dialog and styles the login button by
 * whether both fields have text. Tapping the code button disables it and starts a 60-second
 * countdown shown in its label. When the countdown ends, the button is re-enabled; onDestroy
 * cancels the timer. Tapping login checks the number's length and that a code is present, then
 * hides the keyboard and shows a toast. The close icon dismisses the dialog.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;

@Deprecated
public class PhoneLoginDialog extends DialogFragment implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeButton;
    private TextView loginButton;
    /**
     * Created once in onViewCreated and started by each code-button tap.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = (EditText) view.findViewById(R.id.phone_et);
        codeEdit = (EditText) view.findViewById(R.id.code_et);
        codeButton = (TextView) view.findViewById(R.id.code_tv);
        loginButton = (TextView) view.findViewById(R.id.login_tv);
        bindListeners(view);
        initTimer();
    }

    private void bindListeners(View view) {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule from their own field, so the style updates
                // whichever field changes. Either field empty gives the pale background; both
                // filled give the solid one.
                if (s.length() == 0 || codeEdit.getText().length() == 0) {
                    loginButton.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                } else {
                    loginButton.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 || phoneEdit.getText().length() == 0) {
                    loginButton.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                } else {
                    loginButton.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                }
            }
        });
        codeButton.setOnClickListener(this);
        // Login stays clickable even with the pale style, because submitLogin does the real
        // checks.
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.close_iv).setOnClickListener(this);
    }

    private void submitLogin() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // Exactly 11 characters are required, and the characters themselves are not checked.
        if (phone.length() != 11) {
            ToastUtils.show("请填入正确的手机号");
            return;
        }
        if (code.length() == 0) {
            ToastUtils.show("请填入正确的验证码");
            return;
        }
        KeyboardUtils.hideKeyboard(codeEdit, getContext());
        ToastUtils.show("login");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_phone_login, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and onFinish. onFinish reads getContext(), which would
        // fail once the fragment has no context.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Only builds the timer; the countdown starts when the code button is tapped.
     */
    public void initTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 45500 ms shows 45.
                String sec = (millisUntilFinished / 1000) + "秒后重发";
                codeButton.setText(sec);
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setTextColor(getContext().getResources().getColor(R.color.white));
                codeButton.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_16);
                codeButton.setText("重新发送");
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; bindListeners registers this dialog as the listener for all three
        // clickable views.
        switch (v.getId()) {
            case R.id.login_tv:
                submitLogin();
                break;
            case R.id.close_iv:
                dismiss();
                break;
            // The button stays disabled until onFinish, so the timer cannot be started twice.
            case R.id.code_tv:
                codeButton.setEnabled(false);
                codeButton.setTextColor(getContext().getResources().getColor(R.color.color_bdbdbd));
                codeButton.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_16);
                countDownTimer.start();
                break;
            default:
                break;
        }
    }
}
