package com.cyrabex.hexiaoyu.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.homework.CompositionRecordsActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.ReviewCompositionActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.WrongQuestionActivity;
import com.cyrabex.hexiaoyu.ui.fragment.wrong.MathWrongQuestionFragment;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The homework, composition and wrong-question jobs (issue 9), each from the screen the user opens. */
public class HomeworkTest extends BooksTestBase {

    /** Course 1001 of camp 1 has a writing homework (stubs/server/data/course.json). */
    static HomeworkActivity openHomework() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkActivity.class)
                .putExtra("homeworkType", "writing").putExtra("courseId", 1001L).putExtra("campId", 1L);
        return launch(HomeworkActivity.class, intent);
    }

    static JsonObject homeworkData() throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("campId", 1);
        data.addProperty("courseId", 1001);
        return post("v1/childCamp/userHomeworkData", data, sid()).getAsJsonObject("data");
    }

    @Test
    public void pictureHomeworkIsUploadedSubmittedAndListedBack() throws Exception {
        signIn(PARENT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeworkActivity screen = openHomework();
        RecyclerView items = screen.findViewById(R.id.recyclerview);
        waitFor(() -> count(items) > 0);
        int before = server.uploads().size();

        // the camera slot opens the picker; the picker answers with a picture file
        tap(laidOut(items).getChildAt(count(items) - 1));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the picker opens", pick);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        tap(screen, R.id.submit_fl);
        waitFor(() -> homeworkData().getAsJsonObject("userHomeworkVo").getAsJsonArray("homeworkMaterialList").size() == 1);
        assertEquals(before + 1, server.uploads().size());
        JsonArray listed = homeworkData().getAsJsonObject("userHomeworkVo").getAsJsonArray("homeworkMaterialList");
        String url = listed.get(0).getAsJsonObject().get("mediaUrl").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "ql-res/qlLive/parental/Android_") && url.endsWith(".jpg"));
    }

    @Test
    public void emptySubmissionIsRefused() throws Exception {
        signIn(MEMBER);
        HomeworkActivity screen = openHomework();
        waitFor(() -> count(screen.findViewById(R.id.recyclerview)) > 0);
        tap(screen, R.id.submit_fl);
        settle(500);
        assertEquals(0, homeworkData().getAsJsonObject("userHomeworkVo").getAsJsonArray("homeworkMaterialList").size());
    }

    @Test
    public void compositionListsShowTheCampAndItsRecords() throws Exception {
        signIn(PARENT);
        JsonObject data = new JsonObject(), material = new JsonObject();
        data.addProperty("campId", 1);
        data.addProperty("courseId", 1001);
        data.addProperty("type", "composition");
        material.addProperty("mediaUrl", server.baseUrl() + "media/composition.png");
        material.addProperty("mediaType", "image");
        JsonArray list = new JsonArray();
        list.add(material);
        data.add("homeworkMaterialList", list);
        post("v1/childCamp/submitHomework", data, sid());

        ReviewCompositionActivity camps = launch(ReviewCompositionActivity.class, new Intent());
        waitFor(() -> count(((RefreshRecyclerView) camps.findViewById(R.id.recyclerview)).getRecyclerView()) == 1);
        CompositionRecordsActivity records = launch(CompositionRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompositionRecordsActivity.class).putExtra("campId", 1L));
        waitFor(() -> count(((RefreshRecyclerView) records.findViewById(R.id.recyclerview)).getRecyclerView()) == 1);
    }

    @Test
    public void wrongQuestionsListTheMathCamp() throws Exception {
        signIn(PARENT);
        WrongQuestionActivity screen = launch(WrongQuestionActivity.class, new Intent());
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (f instanceof MathWrongQuestionFragment && f.getView() != null
                        && ((RefreshRecyclerView) f.getView().findViewById(R.id.recyclerview)).getRecyclerView().getAdapter() != null) return true;
            return false;
        });
        settle(300);
    }
}
