/*
 * Read-only holder for a clock-in result: a count of clock-ins, a finished flag and a
 * CourseImageBean with share details, all exposed through getters only.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.promotion;

import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.CourseImageBean;

public class ClockInBean {
    private long clockInCount;
    private boolean isFinish;
    private CourseImageBean shareInfo;

    public long getClockInCount() {
        return clockInCount;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public CourseImageBean getShareInfo() {
        return shareInfo;
    }
}
