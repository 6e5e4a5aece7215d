/*
 * Builds a maths task list for camp 2 directly. Before building it, the preference set stored
 * under course_list_2 is filled with 45 course ids already opened: 44 numbered ids plus 5001. A
 * MathCourseTaskAdapter is then placed on a RecyclerView inside a launched
 * MyCollectionListActivity, and two unlocked courses are submitted to it. Only the limit start
 * passed to updateConfig differs between the tests. Three days after the start, tapping the
 * unopened 5002 shows the LimitDialog while 5001 still opens. More than fifteen days after the
 * start, 5002 opens.
 */
package com.cyrabex.hexiaoyu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.model.data.PilotPlateData;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListWrapperBean;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MyCollectionListActivity;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.MathCourseTaskAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.LimitDialog;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The trial limit of the course task lists: 45 different courses within 15 days of the start. */
public class TrialLimitTest extends CourseTestBase {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 3600 * 1000;

    /** The maths task list of camp 2 with two open courses, 5001 already opened and 5002 not yet. */
    static RecyclerView courseList(long limitStart) throws Exception {
        signIn(FULL_PHONE);
        Set<String> opened = new HashSet<>();
        // 44 ids plus 5001 make 45 entries, exactly the limit, so 5002 would be the 46th different
        // course.
        for (int i = 1; i <= 44; i++) {
            opened.add(String.valueOf(i));
        }
        opened.add("5001");
        // This is the same key the test reads back after the refused tap.
        PreferenceHelper.getInstance().putStringSet("course_list_2", opened);

        // The activity only hosts the list and supplies the fragment manager the adapter needs.
        MyCollectionListActivity host = launch(MyCollectionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionListActivity.class).putExtra("subject", "chinese"));
        MathCourseTaskAdapter adapter = new MathCourseTaskAdapter(host.getSupportFragmentManager());
        // The last argument is the limit start; every other value is the same in both tests.
        adapter.updateConfig(false, "", new PilotPlateData(), true, 201L, 2L, 0, true, limitStart);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(list,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 5001 is in the opened set and 5002 is not, which is what splits the two taps.
        adapter.submitList(Arrays.asList(course(5001, "数一数"), course(5002, "比大小")));
        // Runs the pending main-looper work so the rows are bound before anything is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Builds a course list item from JSON so the bean is filled the same way it is when parsed
     * elsewhere with the app's Gson. Each course carries lockType 0 and unlock true.
     */
    static CourseListWrapperBean course(long id, String title) {
        return JsonUtil.getGson().fromJson("{courseListEntity:{id:" + id + ",campId:2,title:'" + title
                + "',lockType:0,unlock:true}}", CourseListWrapperBean.class);
    }

    @Test
    public void within15DaysA46thCourseIsRefusedButOpenedOnesStillOpen() throws Exception {
        // The start was three days ago, well inside the 15-day window.
        RecyclerView list = courseList(System.currentTimeMillis() - 3 * DAY);
        tapInRow(list, "比大小", R.id.linearLayout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LimitDialog);
        assertTrue(noneStarted(MathCourseDetailActivity.class));
        // The refused id 5002 was not added, so the set still holds 45 entries.
        assertEquals(45, PreferenceHelper.getInstance().getStringSet("course_list_2").size());

        // A course already in the set still opens after the limit has been reached.
        tapInRow(list, "数一数", R.id.linearLayout);
        assertEquals(5001L, started(MathCourseDetailActivity.class).getLongExtra("courseId", 0));
    }

    @Test
    public void after15DaysEveryCourseOpens() throws Exception {
        // 15 days and one second ago, just past the end of the window.
        RecyclerView list = courseList(System.currentTimeMillis() - 15 * DAY - 1000);
        tapInRow(list, "比大小", R.id.linearLayout);
        assertEquals(5002L, started(MathCourseDetailActivity.class).getLongExtra("courseId", 0));
        // Whatever dialog was shown last, it must not be the LimitDialog.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof LimitDialog));
    }
}
