/*
 * Phone-and-password login screen. Both text watchers apply one rule: the login button is enabled
 * only while both fields are non-empty. Focusing either field asks a PhoneLoginActivity host to
 * play an animation. A click runs login, which checks for an 11-character phone and a non-empty
 * password, hides the keyboard and posts the credentials. On success it stores the user, opens
 * MainActivity and finishes the current activity; on failure it shows a toast for only one server
 * status.
 */
package com.cyrabex.hexiaoyu.ui.fragment.login;

import android.os.Bundle;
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
import com.cyrabex.hexiaoyu.model.protocol.param.login.PasswordLoginParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.PhoneLoginActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.login_tv)
    TextView login_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        FontUtils.applyLanting(login_tv);
        initListeners();
    }

    /**
     * Only the login button is clickable; the fields are driven by watchers and focus listeners.
     */
    private void initListeners() {
        login_tv.setOnClickListener(this);

        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher also checks the other field. Example: phone filled, then a password
                // typed, enables the button; clearing the phone later disables it through this
                // watcher.
                if (editable.length() != 0 && password_et.getText().length() != 0) {
                    login_tv.setEnabled(true);
                    login_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    login_tv.setEnabled(false);
                    login_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                }
            }
        });

        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 0 && phone_et.getText().length() != 0) {
                    login_tv.setEnabled(true);
                    login_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    login_tv.setEnabled(false);
                    login_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                }
            }
        });

        // Focusing a field triggers the host's animation with that field's fixed arguments, but
        // only when the host is a PhoneLoginActivity.
        phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    if (activity instanceof PhoneLoginActivity) {
                        ((PhoneLoginActivity) activity).playAnimation(1, 72);
                    }
                }
            }
        });

        password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    if (activity instanceof PhoneLoginActivity) {
                        ((PhoneLoginActivity) activity).playAnimation(73, 192);
                    }
                }
            }
        });
    }

    private void login() {
        String phone = phone_et.getText().toString();
        String password = password_et.getText().toString();
        // The enabled button only ensures non-empty fields, so the phone length is enforced here
        // with a toast.
        if (phone.length() != 11) {
            ToastUtils.showText("请填入正确的手机号");
            return;
        }
        if (password.length() == 0) {
            ToastUtils.showText("请填入密码");
            return;
        }

        KeyboardUtils.hideKeyboard(password_et, activity);

        HttpRequestClient.sendPostRequest("v1/user/phoneLogin",
                new PasswordLoginParams(phone, password),
                UserInfoBean.class,
                new HttpRequestClient.ResultHandler<UserInfoBean>(this) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        handleLogin(userInfoBean);
                    }

                    // The user is stored before MainActivity opens, and finish() then removes the
                    // login activity, so going back does not return to it.
                    public void handleLogin(UserInfoBean userInfoBean) {
                        UserManager.getInstance().setUserInfo(userInfoBean);
                        MainActivity.start(activity);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // Only an ApiException with status 10001 shows the server message;
                            // other statuses and other errors show nothing beyond the base
                            // handler's behaviour.
                            if (apiException.getStatus() == 10001) {
                                ToastUtils.showText(apiException.getMessage());
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id; only the login button is registered.
        switch (view.getId()) {
            case R.id.login_tv:
                login();
                break;
        }
    }
}
