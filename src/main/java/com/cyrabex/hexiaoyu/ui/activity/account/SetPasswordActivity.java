/*
 * Lets the user set a new password by typing it twice. Both fields start masked, and each field's
 * watcher records its text and enables the OK view only while both fields are non-empty. onClick
 * toggles the masking of either field. For OK it compares the two recorded strings and, when they
 * match, posts them to the password endpoint, closing the screen on success.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.UpdatePasswordParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;

public class SetPasswordActivity extends QLActivity {

    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.confirm_et)
    EditText confirm_et;
    @BindView(R.id.ok_tv)
    TextView ok_tv;
    @BindView(R.id.confirm_iv)
    ImageView confirm_iv;
    @BindView(R.id.show_iv)
    ImageView show_iv;

    /**
     * Set only in the afterTextChanged callbacks, so both stay null until the user edits the
     * fields; updatePassword treats null as empty.
     */
    private String password;
    private String confirmPassword;
    /**
     * True while the matching field is masked; flipped only by its eye icon in onClick.
     */
    boolean passwordHidden = true;
    boolean confirmHidden = true;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetPasswordActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView title_tv = findViewById(R.id.textview);
        FontUtils.applyLanting(title_tv);
        FontUtils.applyLanting(ok_tv);
        // Both fields are masked before the watchers are attached, matching the initial true
        // hidden flags.
        confirm_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        initContentView();
    }

    private void initContentView() {

        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = password_et.getText().toString();
                // s holds the same text as password_et, so the first two tests agree. For example,
                // typing here while the confirm field is empty keeps OK disabled with the pale
                // background.
                if (s.length() == 0 || password.length() == 0 || confirm_et.getText().length() == 0) {
                    ok_tv.setEnabled(false);
                    ok_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                } else {
                    ok_tv.setEnabled(true);
                    ok_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                }
            }
        });

        confirm_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPassword = confirm_et.getText().toString();
                // Mirror of the password watcher, so OK tracks the state of both fields whichever
                // one changed last.
                if (s.length() == 0 || confirm_et.getText().length() == 0 || password_et.getText().length() == 0) {
                    ok_tv.setEnabled(false);
                    ok_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                } else {
                    ok_tv.setEnabled(true);
                    ok_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                }
            }
        });
    }

    private void updatePassword() {
        // This guard also covers the untouched case: two null values pass the equality test in
        // onClick and stop here.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            return;
        }
        HttpRequestClient.sendPostRequest("v1/user/updatePassword", new UpdatePasswordParams(password, confirmPassword), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {

            @Override
            public void onSuccess(Object result) {
                ToastUtils.showText("密码修改成功");
                SetPasswordActivity.this.finish();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtils.showText(error.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }


    /**
     * Public method taking the clicked View, not declared as an override, that dispatches by view
     * id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_iv:
                if (confirmHidden) {
                    confirmHidden = false;
                    // HideReturnsTransformationMethod shows the typed characters in plain text.
                    confirm_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirm_iv.setImageResource(R.mipmap.icon_password_show);
                } else {
                    confirmHidden = true;
                    confirm_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirm_iv.setImageResource(R.mipmap.icon_password_hide);
                }
                break;
            case R.id.show_iv:
                if (passwordHidden) {
                    passwordHidden = false;
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    show_iv.setImageResource(R.mipmap.icon_password_show);
                } else {
                    passwordHidden = true;
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    show_iv.setImageResource(R.mipmap.icon_password_hide);
                }
                break;
            case R.id.ok_tv:
                // TextUtils.equals accepts nulls: two differing entries get the mismatch toast,
                // while equal entries go on to updatePassword.
                if (!TextUtils.equals(password, confirmPassword)) {
                    ToastUtils.showText("密码不一致，请重新输入");
                } else {
                    updatePassword();
                }
                break;
        }
    }


}
