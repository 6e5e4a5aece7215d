package com.cyrabex.hexiaoyu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.WechatApp;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.BindPhoneActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.NewbieRegisterActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.InitActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.LoginActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.PhoneLoginActivity;
import com.cyrabex.hexiaoyu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login jobs: password, SMS code and WeChat, each from the login screen. */
public class LoginTest extends AccountTestBase {

    /** Login screen, agreement ticked, "other login" → phone sign-in screen. */
    static PhoneLoginActivity openPhoneLogin() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        tap(login, R.id.agree_iv);
        tap(login, R.id.other_tv);
        tap(dialog().getWindow().getDecorView(), "手机号登录");
        return next(PhoneLoginActivity.class);
    }

    /** The start: without a saved session the launcher opens the login screen; after a login, a new start opens the main screen. */
    @Test
    public void launcherOpensLoginThenMainOnceASessionIsSaved() throws Exception {
        launch(InitActivity.class, new Intent());
        started(LoginActivity.class);
        passwordLoginSavesSessionAndOpensMain();
        startServerAndResetApp(); // a restart: the app's singletons are gone, what it saved stays
        launch(InitActivity.class, new Intent());
        started(MainActivity.class);
    }

    @Test
    public void passwordLoginSavesSessionAndOpensMain() throws Exception {
        PhoneLoginActivity screen = openPhoneLogin();
        type(screen, R.id.phone_et, FULL_PHONE);
        type(screen, R.id.password_et, PASSWORD);
        tap(screen, R.id.login_tv);
        started(MainActivity.class);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(FULL_PHONE, UserManager.getInstance().getUserInfo().getPhoneNum());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smsCodeLoginSavesSession() throws Exception {
        PhoneLoginActivity screen = openPhoneLogin();
        tap(screen, R.id.code_tv);
        // the code page's own fields (page 1 of the pager)
        android.view.View page = screen.getSupportFragmentManager().getFragments().get(1).getView();
        ((android.widget.EditText) page.findViewById(R.id.phone_et)).setText(EMPTY_PHONE);
        page.findViewById(R.id.code_tv).performClick();
        waitFor(() -> server.lastCode(EMPTY_PHONE) != null);
        settle(100);
        ((android.widget.EditText) page.findViewById(R.id.phone_et)).setText(EMPTY_PHONE);
        assertFalse("no second code while the countdown runs", page.findViewById(R.id.code_tv).isEnabled());
        ((android.widget.EditText) page.findViewById(R.id.code_et)).setText(server.lastCode(EMPTY_PHONE));
        page.findViewById(R.id.login_tv).performClick();
        started(MainActivity.class);
        assertEquals(EMPTY_PHONE, UserManager.getInstance().getUserInfo().getPhoneNum());
    }

    @Test
    public void wechatLoginWithoutPhoneGoesToBindPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WechatApp.install(app);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        tap(login, R.id.agree_iv);
        tap(login, R.id.fl_wechat);
        // the WeChat app got the auth request and answers it with a code for a new WeChat user
        Intent request = nextStarted();
        while (request != null && !"com.tencent.mm".equals(request.getPackage())
                && (request.getComponent() == null || !"com.tencent.mm".equals(request.getComponent().getPackageName()))) {
            request = nextStarted();
        }
        assertNotNull("no auth request to WeChat", request);
        launch(WXEntryActivity.class, WechatApp.answerAuth(app, server.wechatCode("wx-new-user")));
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        assertEquals("LoginActivity", bind.getIntent().getStringExtra("pageTag"));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** The seeded WeChat user has a phone and a full baby profile: straight on to the main screen. */
    @Test
    public void wechatLoginWithPhoneOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WechatApp.install(app);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        tap(login, R.id.agree_iv);
        tap(login, R.id.fl_wechat);
        launch(WXEntryActivity.class, WechatApp.answerAuth(app, server.wechatCode("wx-user-1")));
        started(MainActivity.class);
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    /** Bind phone after a first WeChat login; the new account has no baby profile: the first-run form. */
    @Test
    public void bindPhoneAfterWechatLoginOpensNewbieForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        tap(login, R.id.agree_iv);
        launch(WXEntryActivity.class, WechatApp.answerAuth(app, server.wechatCode("wx-empty")));
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        type(bind, R.id.phone_et, "13700000001");
        tap(bind, R.id.code_tv);
        waitFor(() -> server.lastCode("13700000001") != null);
        type(bind, R.id.code_et, server.lastCode("13700000001"));
        type(bind, R.id.password_et, "abc123");
        Thread.sleep(600); // taps closer than 500 ms are ignored (ClickThrottle2)
        tap(bind, R.id.ok_tv);
        started(NewbieRegisterActivity.class);
        assertTrue(UserManager.getInstance().isLoggedIn());
    }
}
