package com.cyrabex.hexiaoyu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.campslist.AllUserCampsActivity;
import com.cyrabex.hexiaoyu.ui.activity.campslist.AllUserMathCoursesActivity;
import com.cyrabex.hexiaoyu.wrapper.empty.EmptyTypeB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/** Switching the Chinese camp and the maths course from the course-plan pickers. */
public class CampSwitchTest extends CourseTestBase {

    private EmptyTypeB reload;

    @Subscribe
    public void onReload(EmptyTypeB event) {
        reload = event;
    }

    @Test
    public void pickingAnotherChineseCampSwitchesThePlan() throws Exception {
        signIn(ALL_PHONE);
        EventBus.getDefault().register(this);
        try {
            AllUserCampsActivity picker = launch(AllUserCampsActivity.class, new Intent());
            waitForText(decor(picker), "语文启蒙营");
            tapInRow(decor(picker), "阅读提升营", com.cyrabex.hexiaoyu.R.id.parent_ll);
            assertEquals(Long.valueOf(3), UserManager.getInstance().getCampId());
            assertTrue(reload != null);
            assertTrue(picker.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void pickingAMathCourseSwitchesTheMathPlan() throws Exception {
        signIn(FULL_PHONE);
        AllUserMathCoursesActivity picker = launch(AllUserMathCoursesActivity.class, new Intent());
        tapInRow(decor(picker), "数学思维课", com.cyrabex.hexiaoyu.R.id.parent_ll);
        assertEquals(Long.valueOf(2), UserManager.getInstance().getBabyId());
        assertTrue(picker.isFinishing());
    }
}
