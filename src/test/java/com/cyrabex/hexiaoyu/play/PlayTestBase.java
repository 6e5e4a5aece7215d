package com.cyrabex.hexiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.AppTest;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.service.play.PlayService;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * The lesson player's tests: a signed-in child who owns camp 1, the play service bound as Android
 * binds it, each task opened from its row on the lesson page, and every medium lasting one second
 * on the host's media player.
 */
public abstract class PlayTestBase extends AppTest {

    protected static final long CAMP = 1;

    /** The app drops a tap that comes within 500 ms (wall clock) of the one before (ClickThrottle2). */
    protected static final long TAP_GAP = 550;

    protected static String sid;

    @Before
    public void signInAndBindPlayer() throws Exception {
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

    /** The lesson page that the last play() opened the player from. */
    protected static ActivityController<ChineseCourseDetailActivity> lessonPage;

    /** The player that the last play() opened. */
    protected static ActivityController<PlayActivity> player;

    protected static PlayActivity play(long courseId, long courseTaskId) throws Exception {
        return play(CAMP, courseId, courseTaskId);
    }

    /** Opens the course's lesson page (as its lesson list does), taps the task's row, and waits for the player's first page. */
    protected static PlayActivity play(long campId, long courseId, long courseTaskId) throws Exception {
        lessonPage = Robolectric.buildActivity(ChineseCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChineseCourseDetailActivity.class)
                        .putExtra("campId", campId).putExtra("courseId", courseId)).setup();
        JsonArray tasks = course(courseId).getAsJsonArray("courseTaskEntityList");
        int index = 0;
        while (tasks.get(index).getAsJsonObject().get("courseTaskId").getAsLong() != courseTaskId) {
            index++;
        }
        RecyclerView rows = lessonPage.get().findViewById(com.cyrabex.hexiaoyu.R.id.recyclerview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > tasks.size());
        int position = rows.getAdapter().getItemCount() - tasks.size() + index;
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(TAP_GAP); // past the app's shared 500 ms double-tap guard (ClickThrottle2)
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(com.cyrabex.hexiaoyu.R.id.rl_content).performClick();
        long tapped = System.currentTimeMillis();
        Intent intent = null;
        for (Intent i; (i = nextStarted()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PlayActivity.class.getName())) {
                intent = i;
            }
        }
        assertEquals(courseTaskId, intent.getLongExtra("courseTaskId", 0));
        player = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity activity = player.get();
        waitFor(() -> page(activity) != null);
        // the test's first tap in the player comes after the guard too
        Thread.sleep(Math.max(0, TAP_GAP - (System.currentTimeMillis() - tapped)));
        return activity;
    }

    protected static Fragment page(PlayActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.cyrabex.hexiaoyu.R.id.fragment_container);
    }

    /** Whether the shared player still calls the listener that this page keeps in the named field. */
    protected static boolean playerCalls(Fragment page, String listenerField) throws Exception {
        Field listener = page.getClass().getDeclaredField(listenerField);
        listener.setAccessible(true);
        Field listeners = PlayManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((Collection<?>) listeners.get(PlayManager.getInstance())).contains(listener.get(page));
    }

    /** The server's answer for this course (its task list). */
    protected static JsonObject course(long courseId) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("courseId", courseId);
        return post("v1/childCamp/getCampCourse", data).getAsJsonObject("data");
    }

    /** Camp 1 runs the check-in activity (testActivityType "L4_6"), and the child has finished a task in it. */
    protected static void joinCheckInActivity() throws Exception {
        JsonObject done = new JsonObject();
        done.addProperty("campId", CAMP);
        done.addProperty("courseId", 1001);
        done.addProperty("courseTaskId", 100101);
        done.addProperty("star", 3);
        post("v1/childCamp/finishCourseTask", done);
        JsonArray camps = JsonParser.parseString(server.setData("camps", "[]")).getAsJsonArray();
        camps.get(0).getAsJsonObject().addProperty("testActivityType", "L4_6");
        server.setData("camps", camps.toString());
    }

    /** A reading of one of the course's task details, handed in as the signed-in child (sid). */
    protected static void handInReading(long courseId, long taskDetailId) throws Exception {
        JsonObject reading = new JsonObject();
        reading.addProperty("campId", CAMP);
        reading.addProperty("courseId", courseId);
        reading.addProperty("taskDetailId", taskDetailId);
        reading.addProperty("url", server.baseUrl() + "media/other.m4a");
        reading.addProperty("duration", 3);
        post("v1/childCamp/submitMaterial", reading);
    }

    /** The server's row of this task in the course's task list. */
    protected JsonObject taskRow(long courseId, long courseTaskId) throws Exception {
        for (JsonElement e : course(courseId).getAsJsonArray("courseTaskEntityList")) {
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
    protected static JsonObject post(String path, JsonObject data) throws Exception {
        return post(path, data, sid);
    }

    /**
     * Taps record as a person does: once the button has come alive (after the page's audio has played)
     * and past the shared tap guard of the test's last tap; lets the microphone write this audio for two
     * seconds, taps stop.
     */
    protected static void record(View page, byte[] audio) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordView recordView = page.findViewById(R.id.record_view);
        View button = recordView.findViewById(R.id.record_iv);
        waitFor(() -> {
            if (button.hasOnClickListeners()) {
                return true;
            }
            later(100);
            return false;
        });
        Thread.sleep(TAP_GAP);
        button.performClick();
        Field recorderField = RecordView.class.getDeclaredField("recorder");
        recorderField.setAccessible(true);
        Object recorder = recorderField.get(recordView);
        Field output = recorder.getClass().getDeclaredField("outputFile");
        output.setAccessible(true);
        assertNotNull("the record tap was not taken", output.get(recorder));
        try (FileOutputStream out = new FileOutputStream(new File((String) output.get(recorder)))) {
            out.write(audio);
        }
        Thread.sleep(2100);
        button.performClick();
    }
}
