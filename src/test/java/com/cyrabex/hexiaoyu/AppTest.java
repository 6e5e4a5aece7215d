package com.cyrabex.hexiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.stub.server.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.IntToDoubleFunction;

/**
 * Base of the app's tests: the stand-in server runs in-process (one per sandbox, since the app's
 * HTTP client keeps its base URL in a static) and is reset to its data files before each test, the
 * app's API host setting points at it, and the app's singletons start empty for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    private static final String[] SINGLETONS = {
            "com.cyrabex.hexiaoyu.util.PreferenceHelper",
            "com.cyrabex.hexiaoyu.manager.UserManager",
            "com.cyrabex.hexiaoyu.manager.ConfigDataManager",
            "com.cyrabex.hexiaoyu.manager.ActivityStack",
            "com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader",
            "com.cyrabex.hexiaoyu.manager.audio2.PlayManager",
            "com.cyrabex.hexiaoyu.common.player.MediaPlayerManager",
    };

    /** Other static state that outlives a test (tap throttles, the activity stack, the event bus), set back as a fresh process has it. */
    private static final String[][] STATICS = {
            {"butterknife.internal.DebouncingOnClickListener", "enabled"},
            {"com.cyrabex.hexiaoyu.util.ClickThrottle2", "lastClickTime"},
            {"com.cyrabex.hexiaoyu.utils.FastClickUtils", "lastClickTime"},
            {"com.cyrabex.hexiaoyu.manager.ActivityStack", "activityStack"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    protected static StubServer server;

    @Before
    public void startServerAndResetApp() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
        } else {
            // each test starts from the data files' state, whatever earlier tests did at the server
            server.reset();
        }
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException notInTheBuild) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        for (String[] state : STATICS) {
            Field field = Class.forName(state[0]).getDeclaredField(state[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) true : field.getType() == long.class ? (Object) 0L : null);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSecrets.SETTINGS, 0).edit()
                .putString(AppSecrets.KEY_HOST, server.baseUrl()).commit();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads; a slow machine gets 20 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Moves the main looper's clock on (timers, delayed checks, animations; media plays to its end in one second). */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets pending network calls and posted work finish. */
    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started (as Android would start it), or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first visible view under root whose text is exactly the given text. */
    protected static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in at the stand-in server (as the password login does) and keeps the session. */
    protected static UserInfoBean signIn(String phone) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("phoneNum", phone);
        data.addProperty("password", "123456");
        JsonObject reply = post("v1/user/phoneLogin", data, null);
        UserInfoBean user = JsonUtil.getGson().fromJson(reply.get("data"), UserInfoBean.class);
        UserManager.getInstance().setUserInfo(user);
        return user;
    }

    /** A 16 kHz 16-bit mono WAV file of this many samples, each sample given by its index. */
    public static byte[] wav(int samples, IntToDoubleFunction sample) {
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) sample.applyAsDouble(i));
        }
        return b.array();
    }

    /** A raw call to the stand-in server in the app's envelope. */
    protected static JsonObject post(String path, JsonObject data, String sid) throws Exception {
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
}
