package com.cyrabex.hexiaoyu.course;

import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MyCollectionListActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.google.gson.JsonObject;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The collection of the child's works: one recorded answer makes its lesson appear. */
public class CollectionListTest extends CourseTestBase {

    @Test
    public void recordedWorkShowsInTheCollectionAndOpens() throws Exception {
        UserInfoBean user = signIn(FULL_PHONE);
        JsonObject answer = new JsonObject();
        answer.addProperty("campId", 1);
        answer.addProperty("courseId", 1001);
        answer.addProperty("taskDetailId", 1001021);
        answer.addProperty("url", server.baseUrl() + "media/answer.mp3");
        answer.addProperty("duration", "3.5");
        post("v1/childCamp/submitMaterial", answer, user.getSid());

        MyCollectionListActivity screen = launch(MyCollectionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionListActivity.class).putExtra("subject", "chinese"));
        tapInRow(decor(screen), "天地人", 0);
        started(WebViewBrowserActivity.class);
    }
}
