package com.cyrabex.hexiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cyrabex.hexiaoyu.AppTest;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.service.play.PlayService;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/**
 * The lesson player's tests: a signed-in child who owns camp 1, the play service bound as Android
 * binds it, and every medium lasting one second on the host's media player.
 */
public abstract class PlayTestBase extends AppTest {

    protected static final long CAMP = 1;

    protected String sid;

    @Before
    public void signInAndBindPlayer() throws Exception {
        for (String name : new String[] {"com.cyrabex.hexiaoyu.manager.audio2.PlayManager",
                "com.cyrabex.hexiaoyu.common.player.MediaPlayerManager"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        JsonObject login = new JsonObject();
        login.addProperty("phoneNum", "13800000000");
        login.addProperty("password", "123456");
        UserInfoBean user = JsonUtil.getGson().fromJson(post("v1/user/phoneLogin", login).get("data"), UserInfoBean.class);
        UserManager.getInstance().setUserInfo(user);
        sid = user.getSid();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayService.class),
                new ComponentName(app, PlayService.class), service.onBind(null));
    }

    /** Opens a task of a course as the course page's task row does, and waits for its first page. */
    protected static PlayActivity play(long courseId, long courseTaskId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("campId", CAMP);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseTaskId", courseTaskId);
        PlayActivity activity = launch(PlayActivity.class, intent);
        waitFor(() -> page(activity) != null);
        return activity;
    }

    protected static Fragment page(PlayActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.cyrabex.hexiaoyu.R.id.fragment_container);
    }

    /** Lets the host's clock run on (media plays to its end in one second). */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The server's row of this task in the course's task list. */
    protected JsonObject taskRow(long courseId, long courseTaskId) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("campId", CAMP);
        data.addProperty("courseId", courseId);
        for (JsonElement e : post("v1/childCamp/getCampCourse", data).getAsJsonObject("data").getAsJsonArray("courseTaskEntityList")) {
            if (e.getAsJsonObject().get("courseTaskId").getAsLong() == courseTaskId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no task " + courseTaskId);
    }

    protected boolean finished(long courseId, long courseTaskId) throws Exception {
        return "Y".equals(taskRow(courseId, courseTaskId).get("finishStatus").getAsString());
    }

    /** How many works the child has in this course at the server. */
    protected int works(long courseId) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("campId", CAMP);
        data.addProperty("courseId", courseId);
        return post("v1/childCamp/getUserWorkList", data).getAsJsonObject("data").getAsJsonObject("userWorkListVo")
                .getAsJsonArray("userWorkEntityList").size();
    }

    /** A call to the stand-in server in the app's envelope, with this test's session. */
    protected JsonObject post(String path, JsonObject data) throws Exception {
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
