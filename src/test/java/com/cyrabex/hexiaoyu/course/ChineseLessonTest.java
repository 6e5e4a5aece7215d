/*
 * Follows a Chinese lesson from the unit list into the lesson page, checking the ids passed along
 * each intent. It starts the resource download from the lesson page and waits for its panel to
 * close. It then asks the server which media the lesson's tasks use and requires each one to exist
 * locally, before opening a task.
 */
package com.cyrabex.hexiaoyu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseListActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Chinese lessons: the unit's lesson list, the lesson page with its resource download, a task. */
public class ChineseLessonTest extends CourseTestBase {

    @Test
    public void lessonListOpensLessonWhichDownloadsItsResourcesAndStartsATask() throws Exception {
        UserInfoBean user = signIn(FULL_PHONE);
        // The camp is set in UserManager beforehand, and the lesson list passes camp 1 on to the
        // detail intent.
        UserManager.getInstance().setCampId(1L, false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChineseCourseListActivity.class)
                .putExtra("catalogSort", 101L).putExtra("catalogTitle", "第一单元 认识汉字");
        ChineseCourseListActivity list = launch(ChineseCourseListActivity.class, open);
        tapInRow(decor(list), "天地人", 0);
        Intent detailIntent = started(ChineseCourseDetailActivity.class);
        assertEquals(1L, detailIntent.getLongExtra("campId", 0));
        assertEquals(1001L, detailIntent.getLongExtra("courseId", 0));

        ChineseCourseDetailActivity detail = launch(ChineseCourseDetailActivity.class, detailIntent);
        View panel = detail.findViewById(R.id.download_root);
        // The download panel appears only once the lesson finds resources still to fetch.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.download_iv).performClick();
        // The panel hides once the download finishes, which is the only sign of completion the
        // test waits on.
        waitFor(() -> panel.getVisibility() == View.GONE);
        assertFalse(detail.findViewById(R.id.download_tv).isShown());
        // every task medium the server lists is now a local file for the players, and the
        // lesson's resource version is kept
        JsonObject ids = new JsonObject();
        ids.addProperty("campId", 1);
        ids.addProperty("courseId", 1001);
        // The server's resourceList holds the URLs the lesson needs, so the check below covers all
        // of them and not a chosen few.
        JsonArray urls = post("v1/childCamp/getCourseTaskCache", ids, user.getSid())
                .getAsJsonObject("data").getAsJsonArray("resourceList");
        assertTrue(urls.size() > 0);
        for (JsonElement url : urls) {
            String local = ResourceDownloader.getInstance().getLocalUri(url.getAsString());
            // Each URL must map to a local URI whose file is non-empty; a null mapping or an empty
            // file fails the test with that URL as the message.
            assertTrue(url.getAsString(), local != null && new File(Uri.parse(local).getPath()).length() > 0);
        }
        // After the download, 1 is stored under the key "courseId_1001".
        assertEquals(1L, PreferenceHelper.getInstance(detail).getLong("courseId_1001", 0));

        tapInRow(decor(detail), "跟我读", R.id.rl_content);
        Intent play = started(PlayActivity.class);
        assertEquals(1L, play.getLongExtra("campId", 0));
        assertEquals(1001L, play.getLongExtra("courseId", 0));
        // The "跟我读" task has id 100102, and the play intent carries it along with camp 1 and
        // course 1001.
        assertEquals(100102L, play.getLongExtra("courseTaskId", 0));
    }
}
