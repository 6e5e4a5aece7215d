package com.cyrabex.hexiaoyu.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

/** Shared steps of the main-screen tests: log in and agree as earlier sessions did, start the main screen, find dialogs. */
abstract class HomeTest extends AppTest {

    /** Seeded: complete profile, owns camps 1 and 2. */
    static final String OWNER = "13800000000";
    /** Seeded: empty profile, owns nothing. */
    static final String NEWCOMER = "13900000000";

    /** Logs in through the app's client as the password login screen does and keeps the session. */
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
    }

    /** Agrees to the current service contract ("1" in the data files), as the privacy dialog of an earlier start did. */
    static void agreeContract() throws Exception {
        post("v1/user/updateUserStatus", new UserPrivacyParams("1"));
    }

    /** Posts through the app's client and waits for the answer. */
    static void post(String path, Object params) throws Exception {
        post(path, params, Object.class);
    }

    /** Posts through the app's client and returns the answer's data as the given bean. */
    @SuppressWarnings("unchecked")
    static <T> T post(String path, Object params, Class<T> type) throws Exception {
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        HttpRequestClient.sendPostRequest(path, params, type,
                new HttpRequestClient.ResultHandler<T>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(T data) {
                        result[0] = data;
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
        return (T) result[0];
    }

    /** Starts the main screen; its play service binding is answered by a PlayService, as Android would. */
    static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle(1500);
        return main;
    }

    /** The shown dialog fragment of this type on the activity, or null. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first view of this class name under root, or null. */
    static View findByClass(View root, String className) {
        if (root.getClass().getName().equals(className)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByClass(((ViewGroup) root).getChildAt(i), className);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
