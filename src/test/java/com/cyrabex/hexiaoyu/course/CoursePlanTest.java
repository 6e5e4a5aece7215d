package com.cyrabex.hexiaoyu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.service.play.PlayService;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseListActivity;
import com.cyrabex.hexiaoyu.ui.dialog.CoursePlanLockDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The course-plan tab: both subjects' catalogs, and catalogs that are not to be opened. */
public class CoursePlanTest extends CourseTestBase {

    static MainActivity openCoursePlanTab(String phone) throws Exception {
        signIn(phone);
        // MainActivity binds the app's PlayService, as Android would connect it
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class)));
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_bottom_tab2).performClick();
        return main;
    }

    @Test
    public void tabShowsChineseAndMathCatalogs() throws Exception {
        MainActivity main = openCoursePlanTab(FULL_PHONE);
        // the Chinese page: the camp's title and its catalogs; the math page likewise
        waitForText(decor(main), "语文启蒙营");
        waitForText(decor(main), "第二单元 儿歌童谣");
        waitForText(decor(main), "数学思维课");
        waitForText(decor(main), "第一单元 认识数字");
        // a bought unit that starts in 7 days shows its start date and only tells it when tapped
        String date = new java.text.SimpleDateFormat("MM月dd日").format(
                new java.util.Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        tapInRow(decor(main), date + "开课", R.id.plan_item_header_iv);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("开课哦"));
        assertNull(shown(main.getSupportFragmentManager(), CoursePlanLockDialog.class));
        assertTrue(noneStarted(ChineseCourseListActivity.class));
        // an open catalog opens its lesson list
        tapInRow(decor(main), "第一单元 认识汉字", R.id.plan_item_header_iv);
        assertEquals(101L, started(ChineseCourseListActivity.class).getLongExtra("catalogSort", 0));
    }

    @Test
    public void catalogNotBoughtIsRefused() throws Exception {
        MainActivity main = openCoursePlanTab(EMPTY_PHONE);
        tapInRow(decor(main), "第一单元 认识汉字", R.id.plan_item_header_iv);
        assertNotNull(shown(main.getSupportFragmentManager(), CoursePlanLockDialog.class));
        assertTrue(noneStarted(ChineseCourseListActivity.class));
    }
}
