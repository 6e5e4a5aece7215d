/*
 * Logs in as the owner of camps 1 and 2 and checks the home tab. One test adds
 * TodayCourseMainFragment to the main screen, detaches it and attaches it again, and expects it to
 * have a view afterwards. The other walks the home page's fragments: the recommend page's banner
 * and topics, the maths and Chinese pages of the ViewPager, and the two message badges. The
 * expected badge numbers come from posting the same count requests the app posts. Finally, the
 * message icon must start MessageActivity.
 */
package com.cyrabex.hexiaoyu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.GetMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.SystemMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.message.MessageActivity;
import com.cyrabex.hexiaoyu.ui.adapter.QlFragmentPagerAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.homepage.HomePageFragment;
import com.cyrabex.hexiaoyu.ui.fragment.homepage.HomepageRecommendFragment;
import com.cyrabex.hexiaoyu.ui.fragment.todaycourse.TodayCourseMainFragment;
import com.youth.banner.Banner;

import org.junit.Test;

/**
 * Home tab: banners and topics on the recommend page, the Chinese and maths pages, the message counts and entry; the
 * today-course page built again.
 */
public class HomeTabTest extends HomeTest {

    @Test
    public void todayCoursePageBuildsItsViewAgainAfterItWasTakenDown() throws Exception {
        login(OWNER);
        MainActivity main = startMain();
        TodayCourseMainFragment today = new TodayCourseMainFragment();
        // commitNow applies each transaction at once, so the add, detach and attach happen in
        // order before the assertion.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, today).commitNow();
        main.getSupportFragmentManager().beginTransaction().detach(today).commitNow();
        // Detaching destroys the fragment's view and attaching creates it again, so a null view
        // here means the rebuild failed.
        main.getSupportFragmentManager().beginTransaction().attach(today).commitNow(); // initView runs again
        assertNotNull(today.getView());
    }

    @Test
    public void listsAndMessageCounts() throws Exception {
        login(OWNER);
        agreeContract();
        MainActivity main = startMain();
        // HomePageFragment is looked up in the activity's own manager, and the recommend page in
        // its child manager. child fails the test if either is missing.
        HomePageFragment home = child(main.getSupportFragmentManager().getFragments(), HomePageFragment.class);
        View recommend = child(home.getChildFragmentManager().getFragments(), HomepageRecommendFragment.class).getView();
        Banner banner = recommend.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(findText(recommend, "识字启蒙"));
        assertNotNull(findText(recommend, "数学思维"));
        // OWNER has bought a topic, so the study card is expected to be visible.
        assertEquals("bought topic shows the study card", View.VISIBLE, recommend.findViewById(R.id.topic_buy_layout).getVisibility());

        ViewPager pages = home.getView().findViewById(R.id.viewpager);
        // Index 2 is the maths page. settle lets the pager create the page and load its list.
        pages.setCurrentItem(2);
        settle(1000);
        View math = ((QlFragmentPagerAdapter) pages.getAdapter()).getItem(2).getView();
        assertNotNull(findText(math, "数学思维"));
        assertNull("the maths page lists maths topics only", findText(math, "识字启蒙"));
        pages.setCurrentItem(1);
        settle(1000);
        View chinese = ((QlFragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        assertNotNull(findText(chinese, "识字启蒙"));

        // This is the same request the app uses. Its answer gives the number the badge must show.
        SystemMsgNumBean sys = post("v1/commentReport/getSystemMsgNum", new NoDataParams(), SystemMsgNumBean.class);
        TextView sysBadge = home.getView().findViewById(R.id.msg_count_tv);
        // The badge shows only for a count above 0, and then shows that count; for example, 3
        // gives the text "3".
        assertEquals(sys.getGeneralMsgNum() > 0 ? View.VISIBLE : View.GONE, sysBadge.getVisibility());
        if (sys.getGeneralMsgNum() > 0) {
            assertEquals(String.valueOf(sys.getGeneralMsgNum()), sysBadge.getText().toString());
        }
        GetMsgNumBean reports = post("v1/commentReport/getReportMsgNums", new NoDataParams(), GetMsgNumBean.class);
        // MainActivity keeps the comment-report count as its notice count and the daily-report
        // count as its task count.
        assertEquals(reports.getCommentReportNum(), main.getNoticeCount());
        assertEquals(reports.getDailyReportNum(), main.getTaskCount());
        int sum = reports.getCommentReportNum() + reports.getDailyReportNum();
        TextView reportBadge = main.findViewById(R.id.message_count_tv);
        // When the sum is 0, both sides are empty and the text is not compared. For example, 2
        // comment reports and 3 daily reports expect "5".
        assertEquals(sum > 0 ? String.valueOf(sum) : "", sum > 0 ? reportBadge.getText().toString() : "");

        home.getView().findViewById(R.id.message_iv).performClick();
        // nextStarted returns the next intent the app recorded as started.
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Searches only the given list, not child managers, and throws an AssertionError naming the
     * type when nothing matches.
     */
    static <T> T child(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
