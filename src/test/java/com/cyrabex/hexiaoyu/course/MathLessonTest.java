/*
 * Drives the maths unit's lesson list, which openUnit reaches from its catalog on the course-plan
 * tab. An open lesson starts the detail screen, where closing the download panel hides it and
 * tapping a module row starts a web page. A share-locked lesson first shows the share dialog, and
 * opens only after a share event is posted on EventBus. A system-locked lesson shows the buy
 * dialog and starts nothing. Each test begins from the same unit list.
 */
package com.cyrabex.hexiaoyu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseListActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.BuyCourseDialog;
import com.cyrabex.hexiaoyu.ui.dialog.ShareUnlockDialog;
import com.cyrabex.hexiaoyu.wrapper.data.WeiXinShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Maths lessons: the unit's lesson list, a lesson's modules, share-to-unlock and the buy lock. */
public class MathLessonTest extends CourseTestBase {

    /** The maths unit's lesson list, opened from its catalog on the course-plan tab. */
    static MathCourseListActivity openUnit() throws Exception {
        // This signs in as the account that owns camps 1 and 2, and binds PlayService before
        // MainActivity starts.
        MainActivity main = CoursePlanTest.openCoursePlanTab(FULL_PHONE);
        tapInRow(decor(main), "第一单元 认识数字", R.id.plan_item_header_iv);
        Intent open = started(MathCourseListActivity.class);
        // The catalog id is checked before launching, so a wrong catalog fails here rather than
        // later as a row that never shows.
        assertEquals(201L, open.getLongExtra("courseCatalogId", 0));
        return launch(MathCourseListActivity.class, open);
    }

    @Test
    public void lessonListOpensLessonAndItsModules() throws Exception {
        MathCourseListActivity list = openUnit();
        tapInRow(decor(list), "数一数", R.id.course_status_goto_study_tv);
        Intent detailIntent = started(MathCourseDetailActivity.class);
        assertEquals(2001L, detailIntent.getLongExtra("courseId", 0));

        MathCourseDetailActivity detail = launch(MathCourseDetailActivity.class, detailIntent);
        View panel = detail.findViewById(R.id.download_root);
        // The panel becomes visible asynchronously. Waiting first makes sure the close tap acts on
        // a panel that is actually shown.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.download_iv).performClick();
        waitFor(() -> panel.getVisibility() == View.GONE);
        // isShown is false when the view or any ancestor is not visible, so this also holds once
        // the panel is gone.
        assertFalse(detail.findViewById(R.id.download_tv).isShown());
        tapInRow(decor(detail), "玩游戏", 0);
        started(WebViewBrowserActivity.class);
    }

    @Test
    public void sharingUnlocksTheShareLockedLesson() throws Exception {
        MathCourseListActivity list = openUnit();
        tapInRow(decor(list), "比大小", R.id.course_status_goto_study_tv);
        // A locked lesson answers the tap with a dialog instead of an intent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareUnlockDialog);
        // WeChat answers the share (WXEntryActivity posts this), then the lesson opens
        EventBus.getDefault().post(new WeiXinShareEvent());
        // Waits until the button no longer shows the share label, which means the row was bound
        // again as unlocked. The row is looked up on every poll because the RecyclerView may
        // rebind it to another view.
        waitFor(() -> !"分享解锁".contentEquals(((TextView) row(decor(list), "比大小")
                .findViewById(R.id.course_status_goto_study_tv)).getText()));
        // The same tap that showed the dialog before must now start the lesson.
        tapInRow(decor(list), "比大小", R.id.course_status_goto_study_tv);
        assertEquals(2002L, started(MathCourseDetailActivity.class).getLongExtra("courseId", 0));
    }

    @Test
    public void systemLockedLessonOffersTheCourseInstead() throws Exception {
        MathCourseListActivity list = openUnit();
        tapInRow(decor(list), "分一分", R.id.course_status_goto_study_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyCourseDialog);
        // noneStarted drains the recorded intents, so it only holds meaning after the tap.
        assertTrue(noneStarted(MathCourseDetailActivity.class));
    }
}
