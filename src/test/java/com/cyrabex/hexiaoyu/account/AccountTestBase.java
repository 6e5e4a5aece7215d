package com.cyrabex.hexiaoyu.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyrabex.hexiaoyu.AppTest;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Helpers of the account tests: taps, typing, the next screen, and a signed-in user. */
public abstract class AccountTestBase extends AppTest {

    /** Seeded accounts of the stand-in server (stubs/server/data/accounts.json). */
    static final String FULL_PHONE = "13800000000", EMPTY_PHONE = "13900000000", PASSWORD = "123456";

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text, as a finger does: the nearest view that takes clicks gets it. */
    static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no text " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view of this id in the latest shown dialog that has it (the main screen's privacy dialog may come up after). */
    static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }

    /** Waits for the app to start an activity of this class and builds it from that intent. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        return launch(type, started(type));
    }

    /** Waits for the app to start an activity of this class (passing over others) and gives its intent. */
    static Intent started(Class<?> type) throws Exception {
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
        return found[0];
    }

    /** Signs a new account in by SMS code (the stand-in makes the account), keeps the session. */
    static UserInfoBean signInNew(String phone) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("phoneNum", phone);
        data.addProperty("businessType", "phoneLogin");
        post("v1/sms/sendCode", data, null);
        data = new JsonObject();
        data.addProperty("phoneNum", phone);
        data.addProperty("code", server.lastCode(phone));
        UserInfoBean user = JsonUtil.getGson().fromJson(post("v1/user/smsLogin", data, null).get("data"), UserInfoBean.class);
        UserManager.getInstance().setUserInfo(user);
        return user;
    }

    /** The signed-in user's baby profile at the stand-in server. */
    static JsonObject babyAtServer() throws Exception {
        return post("v1/userbaby/getInfo", new JsonObject(), UserManager.getInstance().getUserInfo().getSid())
                .getAsJsonObject("data");
    }

}
