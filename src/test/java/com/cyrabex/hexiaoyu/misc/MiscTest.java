package com.cyrabex.hexiaoyu.misc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.AppTest;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.login.PasswordLoginParams;
import com.cyrabex.hexiaoyu.model.protocol.param.main.UserPrivacyParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.service.play.PlayService;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the partner, evaluation, game, push and QR tests. */
abstract class MiscTest extends AppTest {

    /** Seeded (stubs/server/data/accounts.json): owns camps 1 and 2, 60 fish beans. */
    static final String OWNER = "13800000000";
    /** Seeded: owns nothing, no fish beans. */
    static final String NEWCOMER = "13900000000";

    /** Logs in through the app's client as the password login screen does, keeps the session, agrees to the contract. */
    static void login(String phone) throws Exception {
        final UserInfoBean[] user = new UserInfoBean[1];
        HttpRequestClient.sendPostRequest("v1/user/phoneLogin", new PasswordLoginParams(phone, "123456"), UserInfoBean.class,
                new HttpRequestClient.ResultHandler<UserInfoBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        user[0] = bean;
                    }
                });
        waitFor(() -> user[0] != null);
        UserManager.getInstance().setUserInfo(user[0]);
        // the service contract ("1" in the data files) was agreed at an earlier start
        final boolean[] agreed = new boolean[1];
        HttpRequestClient.sendPostRequest("v1/user/updateUserStatus", new UserPrivacyParams("1"), Object.class,
                new HttpRequestClient.ResultHandler<Object>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(Object o) {
                        agreed[0] = true;
                    }
                });
        waitFor(() -> agreed[0]);
    }

    /** Starts the main screen; its play service binding is answered by a PlayService, as Android would. */
    static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        settle(1500);
        return main;
    }

    /** Waits for the app to start an activity of this class (passing over others) and builds it. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return launch(type, found[0]);
    }

    /** Waits until the list under root (by id) shows at least n rows, and gives it. */
    static RecyclerView rows(View root, int id, int n) throws Exception {
        final RecyclerView list = root.findViewById(id);
        assertNotNull(list);
        waitFor(() -> list.getChildCount() >= n);
        return list;
    }

    /** Taps, then lets 600 ms pass (the app drops taps closer than 500 ms, ClickThrottle2). */
    static void click(View view) throws Exception {
        assertNotNull(view);
        view.performClick();
        settle(600);
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
