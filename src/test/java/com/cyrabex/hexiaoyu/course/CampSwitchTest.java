/*
 * Opens the course-plan tab, taps the header's "all plans" link on the Chinese or maths plan,
 * picks a row in the picker that opens, and checks the selection stored in UserManager along with
 * the picker finishing.
 */
package com.cyrabex.hexiaoyu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.campslist.AllUserCampsActivity;
import com.cyrabex.hexiaoyu.ui.activity.campslist.AllUserMathCoursesActivity;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.CoursePlanChineseFragment;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.CoursePlanMathFragment;

import org.junit.Test;

/** Switching the Chinese camp and the maths course from the course-plan tab's "all plans" pickers. */
public class CampSwitchTest extends CourseTestBase {

    @Test
    public void pickingAnotherChineseCampSwitchesThePlan() throws Exception {
        MainActivity main = CoursePlanTest.openCoursePlanTab(ALL_PHONE);
        // Waiting for the first unit title makes sure the plan has loaded before its header is
        // used.
        waitForText(decor(main), "第一单元 认识汉字");
        shown(main.getSupportFragmentManager(), CoursePlanChineseFragment.class).getView()
                .findViewById(R.id.headview_all_plan_tv).performClick();
        AllUserCampsActivity picker = launch(AllUserCampsActivity.class, started(AllUserCampsActivity.class));
        waitForText(decor(picker), "语文启蒙营");
        // Taps the parent_ll view in the row that contains the camp name.
        tapInRow(decor(picker), "阅读提升营", R.id.parent_ll);
        // Picking the reading camp stores camp id 3 in UserManager.
        assertEquals(Long.valueOf(3), UserManager.getInstance().getCampId());
        assertTrue(picker.isFinishing());
        // the tab reloads with the picked camp's catalogs
        waitForText(decor(main), "第一单元 读故事");
    }

    @Test
    public void pickingAMathCourseSwitchesTheMathPlan() throws Exception {
        MainActivity main = CoursePlanTest.openCoursePlanTab(FULL_PHONE);
        waitForText(decor(main), "第一单元 认识数字");
        shown(main.getSupportFragmentManager(), CoursePlanMathFragment.class).getView()
                .findViewById(R.id.headview_all_plan_tv).performClick();
        AllUserMathCoursesActivity picker = launch(AllUserMathCoursesActivity.class, started(AllUserMathCoursesActivity.class));
        tapInRow(decor(picker), "数学思维课", R.id.parent_ll);
        // Picking this course stores 2 as the baby id in UserManager.
        assertEquals(Long.valueOf(2), UserManager.getInstance().getBabyId());
        assertTrue(picker.isFinishing());
    }
}
