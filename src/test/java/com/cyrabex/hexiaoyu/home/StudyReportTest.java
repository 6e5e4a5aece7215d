/*
 * Drives the study-report tab of the main screen against the stub server. After login and contract
 * agreement it opens the third bottom tab and checks that the teacher's reports are listed while
 * the daily reports stay on their own sub-tab. Tapping an unread daily report must hide its red
 * dot, lower the server's unread count by one and leave the main badge equal to that count. The
 * started intent then builds the daily report screen, whose text and voice animations are checked.
 * The static `item` helper climbs from a view to its list row and is reused by TopicTapTest.
 */
package com.cyrabex.hexiaoyu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.GetMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.message.DailyReportActivity;
import com.cyrabex.hexiaoyu.ui.fragment.studyreprot.StudyReportMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;


/** Study-report tab: the teacher's reports, the daily reports, a read mark and the daily report screen. */
public class StudyReportTest extends HomeTest {

    @Test
    public void listsReadMarkAndDailyReport() throws Exception {
        login(OWNER);
        agreeContract();
        MainActivity main = startMain();
        main.findViewById(R.id.main_bottom_tab3).performClick();
        settle(1000);
        // The fragment is looked up by class among the main activity's fragments, and its root
        // view is where every text search on this tab starts.
        View tab = HomeTabTest.child(main.getSupportFragmentManager().getFragments(), StudyReportMainFragment.class).getView();
        assertNotNull(findText(tab, "本周学习报告"));
        assertNotNull(findText(tab, "作业点评：字写得很工整"));
        assertNull("daily reports are on the other tab", findText(tab, "今天的跟读很认真"));

        tab.findViewById(R.id.daily_tab_tv).performClick();
        settle(1000);
        View row = item(findText(tab, "今天的跟读很认真"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_dot_view).getVisibility());
        // The count is taken before the tap, so the later count can be compared with it: with 3
        // unread before the tap, the server must report 2 after it.
        int unread = post("v1/commentReport/getReportMsgNums", new NoDataParams(), GetMsgNumBean.class).getDailyReportNum();
        row.performClick();
        settle(1000);
        assertEquals("read mark hides the dot", View.GONE, row.findViewById(R.id.red_dot_view).getVisibility());
        GetMsgNumBean counts = post("v1/commentReport/getReportMsgNums", new NoDataParams(), GetMsgNumBean.class);
        assertEquals("the server keeps the read mark", unread - 1, counts.getDailyReportNum());
        assertEquals("badges follow the read mark", counts.getDailyReportNum(), main.getTaskCount());

        Intent open = nextStarted();
        assertEquals(DailyReportActivity.class.getName(), open.getComponent().getClassName());
        // Every media source the player is given gets a 1000 ms length and a preparation delay of
        // 0, so the report's audio can be prepared and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DailyReportActivity report = launch(DailyReportActivity.class, open);
        settle(1000);
        assertNotNull(findText(decor(report), "发音清楚，声音响亮。"));
        assertNotNull(findText(decor(report), "天地人"));
        assertTrue("the teacher's voice plays", ((AnimationDrawable) report.findViewById(R.id.voice_iv).getBackground()).isRunning());
        // The row showing "2s" is the child's recording, not the teacher's voice.
        View record = item(findText(decor(report), "2s"));
        record.findViewById(R.id.voice_view).performClick();
        // the child's recording plays: its row is bound again, once the list's change animation has run
        waitFor(() -> {
            // Each check lets 50 ms pass, and the row is looked up again rather than reused,
            // because the rebind may put a different view at that position.
            later(50);
            return ((AnimationDrawable) item(findText(decor(report), "2s")).findViewById(R.id.voice_iv).getBackground()).isRunning();
        });
    }

    /** The list row (child of the RecyclerView) holding this view. */
    static View item(View view) {
        View v = view;
        ViewParent p = v.getParent();
        // The view must lie inside a RecyclerView; otherwise the climb reaches a parent that is
        // not a View, or null, and fails.
        while (!(p instanceof RecyclerView)) {
            v = (View) p;
            p = v.getParent();
        }
        // `v` is the RecyclerView's direct child, the row itself, where per-row views such as
        // `red_dot_view` are found.
        return v;
    }
}
