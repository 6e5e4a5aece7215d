/*
 * Holds the camp, course and activity ids that make up a clock-in request, all fixed once by the
 * constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.promotion;

/**
 * 打卡参数
 *
 */
public class ClockInParams {
    private long campId;
    private long courseId;
    private long activityId;
    public ClockInParams(long campId, long courseId, long activityId) {
        this.campId = campId;
        this.courseId = courseId;
        this.activityId = activityId;
    }
}
