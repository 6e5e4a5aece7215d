/*
 * Checks that the login screens refuse bad input, and that each refusal shows the app's own toast
 * and leaves no session. Each test launches a login screen, enters a bad value, taps, and reads
 * the newest toast. Wrong passwords and wrong codes need a server round trip, so those checks wait
 * for their toast.
 */
package com.cyrabex.hexiaoyu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyrabex.hexiaoyu.WechatApp;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.init.LoginActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.PhoneLoginActivity;
import com.cyrabex.hexiaoyu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the login jobs rest on, with the code's own messages. */
public class LoginRulesTest extends AccountTestBase {

    @Test
    public void agreementTickIsRequired() {
        // Without the agreement tick, both the other-login and WeChat buttons show the same toast.
        // No dialog opens.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        tap(login, R.id.other_tv);
        assertEquals("请同意隐私政策和用户协议", toast());
        tap(login, R.id.fl_wechat);
        assertEquals("请同意隐私政策和用户协议", toast());
        assertNull(dialog());
        // Drains every intent the screen started, so that none of them points at the WeChat
        // package.
        for (Intent i; (i = nextStarted()) != null; ) {
            assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getPackageName().equals("com.tencent.mm"));
        }
    }

    @Test
    public void passwordPageRefusesShortPhoneEmptyPasswordAndWrongPassword() throws Exception {
        PhoneLoginActivity screen = LoginTest.openPhoneLogin();
        // Ten digits, one short of a full phone number, trips the phone-format toast before the
        // password is checked.
        type(screen, R.id.phone_et, "1380000000");
        type(screen, R.id.password_et, PASSWORD);
        tap(screen, R.id.login_tv);
        assertEquals("请填入正确的手机号", toast());
        type(screen, R.id.phone_et, FULL_PHONE);
        type(screen, R.id.password_et, "");
        tap(screen, R.id.login_tv);
        assertEquals("请填入密码", toast());
        type(screen, R.id.password_et, "wrong");
        tap(screen, R.id.login_tv);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void codePageRefusesShortPhoneAndEmptyCode() throws Exception {
        PhoneLoginActivity screen = LoginTest.openPhoneLogin();
        tap(screen, R.id.code_tv);
        // Fragment 1 of the pager is the SMS-code page, so its fields are read from that
        // fragment's view.
        View page = screen.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) page.findViewById(R.id.phone_et)).setText("1390000000");
        // With a ten-digit phone the get-code button stays disabled.
        assertFalse(page.findViewById(R.id.code_tv).isEnabled());
        ((EditText) page.findViewById(R.id.code_et)).setText("123456");
        click(page.findViewById(R.id.login_tv));
        assertEquals("请填入正确的手机号", toast());
        ((EditText) page.findViewById(R.id.phone_et)).setText(EMPTY_PHONE);
        ((EditText) page.findViewById(R.id.code_et)).setText("");
        click(page.findViewById(R.id.login_tv));
        // the code's own message for an empty code
        assertEquals("请填入密码", toast());
        ((EditText) page.findViewById(R.id.code_et)).setText("000000".equals(server.lastCode(EMPTY_PHONE)) ? "1" : "000000");
        click(page.findViewById(R.id.login_tv));
        waitFor(() -> "验证码错误或已失效".equals(toast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void wechatRefusalIsALoginFailure() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // A null code stands for WeChat refusing the auth. The failure toast shows, the login
        // screen stays open, and no session is kept.
        launch(WXEntryActivity.class, WechatApp.answerAuth(RuntimeEnvironment.getApplication(), null));
        assertEquals("微信登录失败", toast());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
