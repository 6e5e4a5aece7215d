/*
 * Checks what a tap on a topic row in the home tab's recommend page opens. For OWNER, a bought
 * topic starts `HaveBuySourceActivity`. Its study button switches the main pager to item 1 and
 * sets the current camp id to 1, and its teacher-list button starts `HeadTeacherListActivity`,
 * whose row count must match the server's teacher list. For NEWCOMER, an unbought topic starts
 * `WebViewBrowserActivity` on that topic's sale page under the stub server's base URL. `recommend`
 * reaches the recommend page through the home fragment's child fragments.
 */
package com.cyrabex.hexiaoyu.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.HeadTeacherBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.HaveBuySourceActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.HeadTeacherListActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.fragment.homepage.HomePageFragment;
import com.cyrabex.hexiaoyu.ui.fragment.homepage.HomepageRecommendFragment;

import org.junit.Test;

/** Topic taps on the home tab: a bought one opens its landing, then study or the teacher list; an unbought one its sale page. */
public class TopicTapTest extends HomeTest {

    @Test
    public void boughtTopicLandingAndTeacherList() throws Exception {
        login(OWNER);
        agreeContract();
        MainActivity main = startMain();
        View recommend = recommend(main);
        // The tap goes to the list row holding the title text, not the text view, since the row is
        // what carries the click.
        StudyReportTest.item(findText(recommend, "识字启蒙")).performClick();
        Intent landing = nextStarted();
        assertEquals(HaveBuySourceActivity.class.getName(), landing.getComponent().getClassName());

        HaveBuySourceActivity buy = launch(HaveBuySourceActivity.class, landing);
        buy.findViewById(R.id.btn_goto_study).performClick();
        // 300 ms lets the main activity switch its pager after the landing's button press.
        settle(300);
        assertEquals("go study: course-plan tab", 1, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals(Long.valueOf(1), UserManager.getInstance().getCampId());

        // A second landing is built from the same intent, so the teacher-list button is pressed on
        // a fresh screen.
        buy = launch(HaveBuySourceActivity.class, landing);
        buy.findViewById(R.id.btn_goto_teacher_list).performClick();
        Intent teachers = nextStarted();
        assertEquals(HeadTeacherListActivity.class.getName(), teachers.getComponent().getClassName());
        HeadTeacherListActivity list = launch(HeadTeacherListActivity.class, teachers);
        settle(1000);
        // The expected count comes from the stub server's own teacher list, so the check holds
        // whatever number of teachers the data files contain.
        HeadTeacherBean expected = post("v1/teacher/listTeacher", new NoDataParams(), HeadTeacherBean.class);
        RecyclerView rows = list.findViewById(R.id.rv_head_teacher);
        // `getItemCount` counts every adapter item, including rows not laid out on screen.
        assertEquals(expected.getTeacherList().size(), rows.getAdapter().getItemCount());
    }

    @Test
    public void unboughtTopicOpensItsSalePage() throws Exception {
        login(NEWCOMER);
        agreeContract();
        MainActivity main = startMain();
        StudyReportTest.item(findText(recommend(main), "数学思维")).performClick();
        Intent sale = nextStarted();
        assertEquals(WebViewBrowserActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(server.baseUrl() + "media/topic21.html", sale.getStringExtra("url"));
    }

    static View recommend(MainActivity main) {
        // The recommend page is a child fragment of the home fragment, so it is looked up in the
        // home fragment's child fragment manager rather than in the activity's.
        HomePageFragment home = HomeTabTest.child(main.getSupportFragmentManager().getFragments(), HomePageFragment.class);
        return HomeTabTest.child(home.getChildFragmentManager().getFragments(), HomepageRecommendFragment.class).getView();
    }
}
