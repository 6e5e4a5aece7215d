/*
 * Signs in, then records one answer for a task of course 1001 through the app's submit request, so
 * the collection has a work to list. It then opens the course-plan tab, switches to the fourth
 * bottom tab and taps the menu entry that starts the collection screen. The collection screen is
 * launched from the intent that tap recorded. Tapping the row that shows the lesson title must
 * start the web browser activity.
 */
package com.cyrabex.hexiaoyu.course;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MyCollectionListActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.fragment.my.MyMainFragment;
import com.google.gson.JsonObject;

import android.view.View;

import org.junit.Test;

/** The collection of the child's works, opened from the "my" tab: one recorded answer makes its lesson appear. */
public class CollectionListTest extends CourseTestBase {

    @Test
    public void recordedWorkShowsInTheCollectionAndOpens() throws Exception {
        // The returned user's sid authorises the submit request below.
        UserInfoBean user = signIn(FULL_PHONE);
        JsonObject answer = new JsonObject();
        answer.addProperty("campId", 1);
        answer.addProperty("courseId", 1001);
        answer.addProperty("taskDetailId", 1001021);
        answer.addProperty("url", server.baseUrl() + "media/answer.mp3");
        answer.addProperty("duration", "3.5");
        // The answer is posted before the main screen opens, so the collection list finds it when
        // it loads.
        post("v1/childCamp/submitMaterial", answer, user.getSid());

        MainActivity main = CoursePlanTest.openCoursePlanTab(FULL_PHONE);
        main.findViewById(R.id.main_bottom_tab4).performClick();
        // shown also searches child fragment managers, so it finds MyMainFragment even though the
        // fragment is not added directly to the activity.
        View entry = shown(main.getSupportFragmentManager(), MyMainFragment.class).getView().findViewById(R.id.menu1_l0);
        Thread.sleep(550); // past the app's shared 500 ms double-tap guard (ClickThrottle2)
        entry.performClick();
        // Robolectric only records the started intent, so the screen is built here from that
        // intent.
        MyCollectionListActivity screen = launch(MyCollectionListActivity.class, started(MyCollectionListActivity.class));
        // An id of 0 taps the row view itself rather than a view inside it.
        tapInRow(decor(screen), "天地人", 0);
        started(WebViewBrowserActivity.class);
    }
}
