/*
 * Prepares a task finished today through the API, then builds the clock-in popup helper on an
 * arbitrary host screen and refreshes it, reading its private popup by reflection to check the
 * day-count text. A second test checks that the course-plan tab shows the clock-in icon, and that
 * tapping it opens the clock-in page in the web browser screen.
 */
package com.cyrabex.hexiaoyu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.signin.SignInPopViewHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.CoursePlanChineseFragment;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The clock-in activity on the course-plan tab, and the clock-in popup: after a task learnt today,
 * the helper clocks in and shows the day count.
 */
public class ClockInTest extends CourseTestBase {

    @Test
    public void clockInAfterTodaysTaskShowsThePopup() throws Exception {
        UserInfoBean user = signIn(FULL_PHONE);
        JsonObject done = new JsonObject();
        done.addProperty("campId", 1);
        done.addProperty("courseId", 1001);
        done.addProperty("courseTaskId", 100101);
        done.addProperty("star", 3);
        // Finishing task 100101 with three stars gives the user a task learnt today, which the
        // popup needs before it will appear.
        post("v1/childCamp/finishCourseTask", done, user.getSid());
        UserManager.getInstance().setCampId(1L, false);

        // any screen of the app can host it; nothing in the app creates this helper yet
        MathCourseListActivity host = launch(MathCourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MathCourseListActivity.class).putExtra("courseCatalogId", 201L));
        SignInPopViewHelper helper = new SignInPopViewHelper(host, decor(host));
        // The helper is given 1001 through setCampId, exactly as the code has it.
        helper.setCampId(1001);
        helper.refresh();
        // The popup is only reachable through the helper's private popupWindow field, so it is
        // read by reflection.
        java.lang.reflect.Field field = SignInPopViewHelper.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(helper);
        // refresh works asynchronously, so the popup is waited for rather than checked straight
        // away.
        waitFor(popup::isShowing);
        // One clock-in so far, so the text names the first lesson.
        assertEquals("恭喜你完成了第1课的打卡", ((android.widget.TextView) popup.getContentView().findViewById(R.id.days_tips_tv)).getText().toString());
        assertTrue(popup.isShowing());
    }

    @Test
    public void coursePlanShowsTheClockInActivityWhichOpensItsPage() throws Exception {
        MainActivity main = CoursePlanTest.openCoursePlanTab(ALL_PHONE);
        waitForText(decor(main), "第一单元 认识汉字");
        View icon = shown(main.getSupportFragmentManager(), CoursePlanChineseFragment.class).getView().findViewById(R.id.activity_iv);
        // The icon only becomes visible after the tab has loaded its activity from the server.
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        // The page is opened by its URL on the server, passed in the url extra.
        assertEquals(server.baseUrl() + "media/clockin.html", started(WebViewBrowserActivity.class).getStringExtra("url"));
    }
}
