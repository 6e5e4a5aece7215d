package com.cyrabex.hexiaoyu.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.AppTest;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Helpers of the book, planet and homework tests: a signed-in user, taps, lists, raw calls. */
public abstract class BooksTestBase extends AppTest {

    /** Seeded accounts (stubs/server/data/accounts.json): a plain parent and a member. */
    static final String PARENT = "13800000000", MEMBER = "13600000000", PASSWORD = "123456";

    static UserInfoBean signIn(String phone) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("phoneNum", phone);
        data.addProperty("password", PASSWORD);
        JsonObject reply = post("v1/user/phoneLogin", data, null);
        UserInfoBean user = JsonUtil.getGson().fromJson(reply.get("data"), UserInfoBean.class);
        UserManager.getInstance().setUserInfo(user);
        return user;
    }

    /** A raw call to the stand-in server in the app's envelope; gives the whole reply. */
    static JsonObject post(String path, JsonObject data, String sid) throws Exception {
        JsonObject body = new JsonObject(), user = new JsonObject();
        body.add("data", data);
        user.addProperty("sid", sid);
        body.add("user", user);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
            assertEquals(reply.toString(), 0, reply.getAsJsonObject("state").get("code").getAsInt());
            return reply;
        }
    }

    static String sid() {
        return UserManager.getInstance().getUserInfo().getSid();
    }

    static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out so that its rows exist as views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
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
}
