/*
 * Drives the app's account screens end to end under Robolectric, each test starting from a
 * signed-in or new account and moving screen to screen as a user would. main binds PlayService and
 * then launches MainActivity, myTab moves that screen to its fourth tab, and settings goes on from
 * there; each helper builds on the one before it. Tests tap and type through the AccountTestBase
 * helpers, then wait for either a toast or the next started activity, which they build from its
 * intent. Results are checked on screen and also at the test server, through babyAtServer,
 * lastCode and direct post calls.
 */
package com.cyrabex.hexiaoyu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.WechatApp;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.service.play.PlayService;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.AccountLinkActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.BabyMessageActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.BindPhoneActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.DeviceDetectActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.EditBabyNameActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.FishCoinDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.NewbieRegisterActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.SetPasswordActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.SettingActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.ValidateCodeActivity;
import com.cyrabex.hexiaoyu.ui.activity.helper.CancellationActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.LoginActivity;
import com.cyrabex.hexiaoyu.ui.activity.message.MessageActivity;
import com.cyrabex.hexiaoyu.ui.activity.message.SysMsgDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.test.TestAvtivity;
import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.wxapi.WXEntryActivity;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** The account jobs, each from where the app leads the user to its screen. */
public class AccountJobsTest extends AccountTestBase {

    /** The main screen, its player service bound as Android binds it. */
    static MainActivity main() {
        // The binding is registered before launch so that MainActivity's bindService call connects
        // to a real PlayService binder and not to nothing.
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        return launch(MainActivity.class, new Intent());
    }

    /**
     * Returns the same MainActivity, so callers can tap views that belong to the tab it just
     * opened.
     */
    static MainActivity myTab() {
        MainActivity main = main();
        tap(main, R.id.main_bottom_tab4);
        return main;
    }

    /** My tab → settings; returns past the app's 500 ms double-tap window (ClickThrottle2). */
    static SettingActivity settings() throws Exception {
        // The tap on the settings row starts SettingActivity, and next builds that screen from the
        // intent the tap produced.
        tap(myTab(), R.id.menu4_ll);
        SettingActivity settings = next(SettingActivity.class);
        Thread.sleep(600);
        return settings;
    }

    @Test
    public void bindPhoneRefusesWrongCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // LoginActivity is launched first so the test can check at the end that it finishes. This
        // line then feeds WXEntryActivity the intent WeChat would send, carrying a server-issued
        // code for that WeChat user.
        launch(WXEntryActivity.class, WechatApp.answerAuth(RuntimeEnvironment.getApplication(), server.wechatCode("wx-bind-2")));
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        type(bind, R.id.phone_et, "13711110002");
        tap(bind, R.id.code_tv);
        // The code button sends the SMS request asynchronously, so the test polls until the server
        // has recorded a code for the phone.
        waitFor(() -> server.lastCode("13711110002") != null);
        String code = server.lastCode("13711110002");
        // Types a code that is sure to be wrong. If the real code is "000000", "111111" is typed;
        // any other real code gets "000000".
        type(bind, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        type(bind, R.id.password_et, "abc123");
        tap(bind, R.id.ok_tv);
        waitFor(() -> "验证码错误或已失效".equals(toast()));
        type(bind, R.id.code_et, code);
        Thread.sleep(600); // taps closer than 500 ms are ignored (ClickThrottle2)
        tap(bind, R.id.ok_tv);
        started(NewbieRegisterActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void firstRunProfileRefusesMissingFieldThenSaves() throws Exception {
        // The new account has no baby profile, and the first-run form opens directly on top of
        // that session.
        signInNew("13711110003");
        NewbieRegisterActivity form = launch(NewbieRegisterActivity.class, new Intent());
        type(form, R.id.name_et, "豆豆");
        later(900);
        // With only the name filled in, tapping ok is refused with the empty-birthday toast.
        tap(form, R.id.ok_btn);
        assertEquals("宝贝生日不能为空", toast());
        tap(form, R.id.birthday_enter_tv);
        // The date picker's confirm label is found by its text, and the tap climbs up to the
        // nearest clickable parent.
        tap(dialog().getWindow().getDecorView(), "确定");
        tap(form, R.id.boy_iv);
        tap(form, R.id.class_enter_tv);
        tap(dialog().getWindow().getDecorView(), "确定");
        tap(form, R.id.ok_btn);
        started(MainActivity.class);
        JsonObject baby = babyAtServer();
        assertEquals("豆豆", baby.get("name").getAsString());
        assertEquals("male", baby.get("sex").getAsString());
        // Only the presence of grade and birthday is checked, because their values come from
        // whatever the pickers defaulted to.
        assertTrue(baby.has("grade") && baby.has("birthday"));
    }

    @Test
    public void firstRunProfileTakesTheNameTypedJustBeforeOk() throws Exception {
        signInNew("13711110007");
        NewbieRegisterActivity form = launch(NewbieRegisterActivity.class, new Intent());
        tap(form, R.id.birthday_enter_tv);
        tap(dialog().getWindow().getDecorView(), "确定");
        tap(form, R.id.girl_iv);
        tap(form, R.id.class_enter_tv);
        tap(dialog().getWindow().getDecorView(), "确定");
        // The name is typed last, after both pickers, to show the form reads the field at ok time.
        type(form, R.id.name_et, "朵朵");
        tap(form, R.id.ok_btn);
        started(MainActivity.class);
        assertEquals("朵朵", babyAtServer().get("name").getAsString());
    }

    @Test
    public void editBabyNameSavesAtOnce() throws Exception {
        signIn(FULL_PHONE);
        tap(myTab(), R.id.view_top);
        BabyMessageActivity info = next(BabyMessageActivity.class);
        waitFor(() -> "小羽".contentEquals(((TextView) info.findViewById(R.id.name_tv)).getText()));
        tap(info, R.id.ll_name);
        // BabyMessageActivity asks for the edit screen for a result. Robolectric does not run that
        // screen or pass back its result, so the test builds it from the intent and hands the
        // result back by hand.
        Intent forName = shadowOf(info).getNextStartedActivityForResult().intent;
        EditBabyNameActivity edit = launch(EditBabyNameActivity.class, forName);
        type(edit, R.id.name_et, "小羽毛");
        tap(edit, R.id.save_tv);
        assertTrue(edit.isFinishing());
        shadowOf(info).receiveResult(forName, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("小羽毛", babyAtServer().get("name").getAsString());
    }

    @Test
    public void myTabShowsCoinsAndOpensTheirDetail() throws Exception {
        signIn(FULL_PHONE);
        MainActivity main = myTab();
        TextView coins = main.findViewById(R.id.fish_coin_tv);
        // The seeded account holds 60 coins; the number arrives asynchronously, so the test waits
        // for it.
        waitFor(() -> "60".contentEquals(coins.getText()));
        assertNotNull("the row says what its number is", findText((View) coins.getParent(), "鱼豆豆"));
        tap(main, R.id.copy_id_tv);
        // copy_id_tv should place the signed-in user's id on the clipboard as decimal text.
        assertEquals(String.valueOf(UserManager.getInstance().getUserInfo().getUserId()),
                ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        click(coins);
        FishCoinDetailActivity detail = next(FishCoinDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // The coin detail list loads asynchronously and should hold exactly two entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertNotNull(findText(list, "新用户奖励"));
    }

    @Test
    public void settingsLogoutReturnsToLogin() throws Exception {
        signIn(FULL_PHONE);
        SettingActivity settings = settings();
        tap(settings, R.id.logout_tv);
        // inDialog takes the newest showing dialog that has sure_tv, which skips any privacy
        // dialog the main screen opens later.
        click(inDialog(R.id.sure_tv));
        started(LoginActivity.class);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void passwordChangeByCode() throws Exception {
        signInNew("13711110004");
        tap(settings(), R.id.ll_link);
        AccountLinkActivity link = next(AccountLinkActivity.class);
        // The account link screen shows the signed-in phone once it has loaded.
        waitFor(() -> "13711110004".contentEquals(((TextView) link.findViewById(R.id.phone_tv)).getText()));
        tap(link, R.id.ll_password);
        ValidateCodeActivity validate = next(ValidateCodeActivity.class);
        waitFor(() -> server.lastCode("13711110004") != null);
        type(validate, R.id.code_et, server.lastCode("13711110004"));
        tap(validate, R.id.ok_tv);
        SetPasswordActivity set = next(SetPasswordActivity.class);
        type(set, R.id.password_et, "newpass1");
        // A confirmation that differs from the password is refused locally with a toast, with no
        // wait needed.
        type(set, R.id.confirm_et, "newpass2");
        tap(set, R.id.ok_tv);
        assertEquals("密码不一致，请重新输入", toast());
        type(set, R.id.confirm_et, "newpass1");
        tap(set, R.id.ok_tv);
        waitFor(() -> "密码修改成功".equals(toast()));
        // Logs in at the server with the new password once the change is confirmed.
        JsonObject data = new JsonObject();
        data.addProperty("phoneNum", "13711110004");
        data.addProperty("password", "newpass1");
        post("v1/user/phoneLogin", data, null);
    }

    @Test
    public void cancellationVerifiedBySms() throws Exception {
        signInNew("13711110005");
        tap(settings(), R.id.ll_delete_user);
        CancellationActivity quit = next(CancellationActivity.class);
        settle(300);
        // A phone number other than the account's is refused with the mismatch toast.
        type(quit, R.id.phone_et, "13711110006");
        tap(quit, R.id.get_code_tv);
        waitFor(() -> "手机号与当前账号不符".equals(toast()));
        Thread.sleep(600); // taps closer than 500 ms are ignored (ClickThrottle2)
        type(quit, R.id.phone_et, "13711110005");
        tap(quit, R.id.get_code_tv);
        waitFor(() -> server.lastCode("13711110005") != null);
        type(quit, R.id.code_et, server.lastCode("13711110005"));
        // The cancel button opens a confirm dialog, and the verified-status row shows only after
        // the dialog is confirmed and the server answers.
        tap(quit, R.id.cancelation_tv);
        click(inDialog(R.id.sure_tv));
        View done = quit.findViewById(R.id.status_already_verify_rl);
        waitFor(() -> done.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deviceCheckTimesTheProbes() throws Exception {
        signIn(FULL_PHONE);
        // Points the device check's probe host at the test server, so the timed probes reach it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSecrets.SETTINGS, 0).edit()
                .putString(DeviceDetectActivity.KEY_PROBE_HOST, server.baseUrl()).commit();
        tap(settings(), R.id.ll_device_detect);
        DeviceDetectActivity check = next(DeviceDetectActivity.class);
        TextView state = check.findViewById(R.id.tv_baidu_state);
        waitFor(() -> state.getVisibility() == View.VISIBLE);
        // The probe result is shown as one of three ratings; which one depends on the timing, so
        // any of them passes.
        assertTrue(state.getText().toString(), state.getText().toString().matches("正常|一般|差"));
    }

    @Test
    public void environmentSwitchPicksTheHost() throws Exception {
        TestAvtivity env = launch(TestAvtivity.class, new Intent());
        SecurityManager old = System.getSecurityManager();
        // Lets every permission check through but throws on System.exit, so the screen's exit
        // after saving becomes a SecurityException and does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            env.findViewById(R.id.test1_btn).performClick();
        } catch (SecurityException expected) {
            // the screen ends the process after storing the choice
        } finally {
            // Restores the previous manager even if the click throws something else.
            System.setSecurityManager(old);
        }
        assertEquals(21, PreferenceHelper.getInstance(env).getInt("environment", 0));
        // With the stored host override removed, getHost follows the environment value: 21 yields
        // the test1 host, and writing 12 switches it to the gray2 host.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSecrets.SETTINGS, 0).edit()
                .remove(AppSecrets.KEY_HOST).commit();
        assertEquals("https://test1.app.example/", AppSecrets.getHost());
        PreferenceHelper.getInstance(env).putInt("environment", 12);
        assertEquals("https://gray2.app.example/", AppSecrets.getHost());
    }

    @Test
    public void messagesReadAllAndDetail() throws Exception {
        signInNew("13711110006");
        // the home tab's message bell
        tap(main(), R.id.message_iv);
        MessageActivity messages = next(MessageActivity.class);
        Thread.sleep(600); // past the double-tap window the bell's tap opened
        // RefreshRecyclerView wraps the list, so the adapter and the rows belong to the inner
        // RecyclerView.
        RecyclerView list = ((RefreshRecyclerView) messages.findViewById(R.id.recyclerview)).getRecyclerView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would be null. Measuring at 720 by 1280 lays out the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).performClick();
        SysMsgDetailActivity detail = next(SysMsgDetailActivity.class);
        waitFor(() -> "点赞了你的作品".contentEquals(((TextView) detail.findViewById(R.id.des_tv)).getText()));
        tap(detail, R.id.my_record_rl);
        // Tapping the voice row should start the playing animation on its image.
        assertTrue("the voice row plays", ((AnimationDrawable) ((ImageView) detail.findViewById(R.id.audio_amin_iv)).getDrawable()).isRunning());
        // The server's general-message count should read 1 once the detail has been opened, before
        // all are marked read.
        JsonObject num = post("v1/commentReport/getSystemMsgNum", new JsonObject(), UserManager.getInstance().getUserInfo().getSid());
        assertEquals(1, num.getAsJsonObject("data").get("generalMsgNum").getAsInt());
        // Marking everything read is done from the list screen still held from before the detail
        // opened.
        tap(messages, R.id.all_read_tv);
        waitFor(() -> "均已设置为已读".equals(toast()));
    }
}
