/*
 * Drives the homework screens end to end as a user would: each test signs in, opens a screen by
 * intent, taps through it, then checks the outcome both on screen and by asking the server
 * directly through submitted(). attachAndSubmit answers the picker itself: it catches the
 * activity-for-result the screen starts and replies with a file it has just written, so the
 * screen's own upload and submit code runs. Later checks in a test depend on the server state left
 * by its earlier steps, such as the review count moving from 0/3 to 1/3 after one hand-in.
 */
package com.cyrabex.hexiaoyu.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.CompositionRecordsActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.ReviewCompositionActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.WrongQuestionActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.homework.MyHomeworkAdapter;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The homework, composition and wrong-question jobs, each from the screen the user opens. */
public class HomeworkTest extends BooksTestBase {

    /** Course 1001 of camp 1 has a writing homework, course 3001 of camp 3 a speaking one (stubs/server/data/course.json). */
    static HomeworkActivity openHomework(String type, long courseId, long campId) {
        // The screen reads its homework type, course and camp from these three extras, so any
        // caller must supply all of them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkActivity.class)
                .putExtra("homeworkType", type).putExtra("courseId", courseId).putExtra("campId", campId);
        return launch(HomeworkActivity.class, intent);
    }

    /**
     * Defaults to the writing homework of course 1001 in camp 1, which is the picture case.
     */
    static HomeworkActivity openHomework() {
        return openHomework("writing", 1001L, 1L);
    }

    /**
     * Reads back from the server what the signed-in user has handed in for this course and camp,
     * following data → userHomeworkVo → homeworkMaterialList; an empty array means nothing was
     * stored.
     */
    static JsonArray submitted(long courseId, long campId) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("campId", campId);
        data.addProperty("courseId", courseId);
        return post("v1/childCamp/userHomeworkData", data, sid()).getAsJsonObject("data")
                .getAsJsonObject("userHomeworkVo").getAsJsonArray("homeworkMaterialList");
    }

    /** Taps the camera slot, and the picker answers with a new file of that name; then submits. */
    static void attachAndSubmit(HomeworkActivity screen, String name) throws Exception {
        // Without these grants the slot would ask for permissions instead of starting the picker,
        // and no activity-for-result would be recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView items = screen.findViewById(R.id.recyclerview);
        // The rows come from a server call, so they may not exist yet when the screen first shows.
        waitFor(() -> count(items) > 0);
        // The list must be laid out before getChildAt can return anything; the last row is taken
        // as the camera slot, which assumes every row fits in the 4000-pixel layout height.
        tap(laidOut(items).getChildAt(count(items) - 1));
        // Returns null if the tap started nothing, which the assertion below reports as a missing
        // picker.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the picker opens", pick);
        // The file is written to the app's cache directory so that the Uri handed back points at a
        // real, non-empty file the upload can read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // Delivered as the picker's RESULT_OK answer, with the file Uri as the intent data,
        // exactly as a real picker would reply.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        tap(screen, R.id.submit_fl);
    }

    @Test
    public void pictureHomeworkIsUploadedSubmittedAndListedBack() throws Exception {
        signIn(PARENT);
        HomeworkActivity screen = openHomework();
        // Upload counts from earlier tests carry over, so the check compares against this baseline
        // rather than against zero.
        int before = server.uploads().size();
        attachAndSubmit(screen, "homework.png");
        // Waits for exactly one stored material whose URL ends in .jpg, so the picture is expected
        // to come back under a .jpg name even though a .png was attached.
        waitFor(() -> submitted(1001, 1).size() == 1
                && submitted(1001, 1).get(0).getAsJsonObject().get("mediaUrl").getAsString().endsWith(".jpg"));
        assertEquals(before + 1, server.uploads().size());
        String url = submitted(1001, 1).get(0).getAsJsonObject().get("mediaUrl").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "ql-res/qlLive/parental/Android_"));
        // the screen reloads as handed in: the picture listed, "修改作业" offered instead of submit
        waitFor(() -> screen.findViewById(R.id.submit_fl).getVisibility() == View.GONE
                && findText(screen.getWindow().getDecorView(), "修改作业") != null);
        // The reloaded list's first row must carry the same URL the server stored, which shows the
        // screen rebuilt itself from the server's answer.
        assertEquals(url, ((MyHomeworkAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter()).getItems().get(0).getMediaUrl());
    }

    @Test
    public void recordedVideoHomeworkFromItsLessonIsUploadedWithProgressAndSubmitted() throws Exception {
        signIn(MEMBER);
        UserManager.getInstance().setCampId(3L, false); // camp 3 is the one picked
        ChineseCourseDetailActivity lesson = launch(ChineseCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChineseCourseDetailActivity.class)
                        .putExtra("campId", 3L).putExtra("courseId", 3001L).putExtra("homeworkType", "speaking"));
        // The homework button only becomes visible once the lesson's data has loaded, so tapping
        // it earlier would do nothing.
        waitFor(() -> lesson.findViewById(R.id.homeword_tv).getVisibility() == View.VISIBLE);
        tap(lesson, R.id.homeword_tv);
        // The lesson only starts the intent; the test launches the homework screen from that same
        // intent so it receives the lesson's extras.
        HomeworkActivity screen = launch(HomeworkActivity.class, started(HomeworkActivity.class));
        Thread.sleep(550); // past the app's shared 500 ms double-tap guard (ClickThrottle2)
        int before = server.uploads().size();
        attachAndSubmit(screen, "speaking.mp4");
        waitFor(() -> submitted(3001, 3).size() == 1);
        // Every dialog shown during the test is searched, so the progress dialog still counts even
        // if it has already closed.
        assertTrue("the upload's progress is shown", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.findViewById(R.id.progress) instanceof ProgressBar));
        JsonObject video = submitted(3001, 3).get(0).getAsJsonObject();
        assertEquals("video", video.get("mediaType").getAsString());
        assertTrue(video.toString(), video.get("mediaUrl").getAsString().endsWith(".mp4"));
        assertEquals(before + 1, server.uploads().size());
    }

    @Test
    public void emptySubmissionIsRefused() throws Exception {
        signIn(MEMBER);
        HomeworkActivity screen = openHomework();
        // Waits for the rows so that the tap hits a fully loaded screen, and a refusal cannot come
        // from the data simply not being there yet.
        waitFor(() -> count(screen.findViewById(R.id.recyclerview)) > 0);
        tap(screen, R.id.submit_fl);
        // Gives a submit request time to reach the server; the check after it would pass just as
        // well if the tap had been ignored.
        settle(500);
        assertEquals(0, submitted(1001, 1).size());
    }

    /** The composition row of camp 1, which offers three reviews (stubs/server/data/course.json). */
    static View compositionRow(ReviewCompositionActivity camps, String count) throws Exception {
        // RefreshRecyclerView wraps the actual RecyclerView, which is where the adapter and row
        // views live.
        RecyclerView rows = ((RefreshRecyclerView) camps.findViewById(R.id.recyclerview)).getRecyclerView();
        // Laying the list out makes the row views exist, so the review-count text can be found
        // inside them; waiting on that text also waits for the count to be refreshed after a
        // hand-in.
        waitFor(() -> count(rows) == 1 && findText(laidOut(rows), count) != null);
        return rows.getChildAt(0);
    }

    @Test
    public void compositionIsHandedInFromItsCampAndOpenedAgainFromItsRecords() throws Exception {
        signIn(PARENT);
        ReviewCompositionActivity camps = launch(ReviewCompositionActivity.class, new Intent());
        // The camp starts with none of its three reviews used.
        tap(compositionRow(camps, "点评次数：0/3").findViewById(R.id.submit_tv));
        HomeworkActivity screen = launch(HomeworkActivity.class, started(HomeworkActivity.class));
        // The guide text comes from the server, so its arrival shows that the composition homework
        // has loaded before anything is attached.
        waitFor(() -> ((TextView) screen.findViewById(R.id.guide_tv)).getText().toString().contains("我的好朋友"));
        Thread.sleep(550); // past the app's shared 500 ms double-tap guard (ClickThrottle2)
        attachAndSubmit(screen, "composition.png");
        // Finding the row again waits until the list shows 1/3, which proves the hand-in was
        // counted before the records are opened.
        tap(compositionRow(camps, "点评次数：1/3").findViewById(R.id.records_tv));
        CompositionRecordsActivity records = launch(CompositionRecordsActivity.class, started(CompositionRecordsActivity.class));
        RecyclerView list = ((RefreshRecyclerView) records.findViewById(R.id.recyclerview)).getRecyclerView();
        // The new record has not been reviewed yet, so it shows "未点评".
        waitFor(() -> count(list) == 1 && findText(laidOut(list), "未点评") != null);
        tap(list.getChildAt(0));
        HomeworkActivity again = launch(HomeworkActivity.class, started(HomeworkActivity.class));
        // An existing composition reopens in edit mode, which offers "修改作文" instead of submit.
        waitFor(() -> findText(again.getWindow().getDecorView(), "修改作文") != null);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void compositionsStopOnceTheCampsReviewsAreUsed() throws Exception {
        signIn(PARENT);
        // The three reviews are used up by posting directly to the API, with course 0 and type
        // composition, instead of going through the screen three times.
        JsonObject data = new JsonObject(), material = new JsonObject();
        data.addProperty("campId", 1);
        data.addProperty("courseId", 0);
        data.addProperty("type", "composition");
        material.addProperty("mediaUrl", server.baseUrl() + "media/composition.png");
        material.addProperty("mediaType", "image");
        JsonArray list = new JsonArray();
        list.add(material);
        data.add("homeworkMaterialList", list);
        for (int i = 0; i < 3; i++) {
            post("v1/childCamp/submitHomework", data, sid());
        }
        try {
            post("v1/childCamp/submitHomework", data, sid());
            // This throw is an IllegalStateException, which the AssertionError catch below does
            // not catch, so it fails the test whenever the fourth post is accepted.
            throw new IllegalStateException("a fourth composition was taken");
        } catch (AssertionError refused) {
            // post is expected to raise an AssertionError that carries the server's message, here
            // saying the reviews are used up.
            assertTrue(refused.getMessage(), refused.getMessage().contains("点评次数已用完"));
        }
        ReviewCompositionActivity camps = launch(ReviewCompositionActivity.class, new Intent());
        // With 3/3 used, the row hides its submit button instead of offering a fourth hand-in.
        assertEquals(View.GONE, compositionRow(camps, "点评次数：3/3").findViewById(R.id.submit_tv).getVisibility());
    }

    @Test
    public void wrongQuestionsListTheMathCampsCoursesAndOpenOne() throws Exception {
        signIn(PARENT); // two seeded mistakes in course 2001 of the math camp
        WrongQuestionActivity screen = launch(WrongQuestionActivity.class, new Intent());
        View decor = screen.getWindow().getDecorView();
        // Waits for both the course title and its mistake count, since the two may arrive
        // separately.
        waitFor(() -> findText(decor, "数一数") != null && findText(decor, "2题") != null);
        // The title's parent is the tappable row, so tapping the bare text view might not start
        // anything.
        tap((View) findText(decor, "数一数").getParent());
        String url = started(WebViewBrowserActivity.class).getStringExtra("url");
        // The wrong-question page opens in the web browser screen, with the course id passed as a
        // query parameter.
        assertTrue(url, url.endsWith("media/mistakes.html?courseId=2001"));
    }
}
