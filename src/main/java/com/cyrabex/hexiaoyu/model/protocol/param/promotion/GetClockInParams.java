/*
 * Carries a camp id, an optional course id and a subject for a clock-in lookup. courseId is a
 * boxed Long so the two-argument constructor can leave it null.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.promotion;

/**
 * 获取打卡参数
 *
 */
public class GetClockInParams {
    private long campId;
    private Long courseId;
    private String subject;
    public GetClockInParams(long campId, String subject) {
        this.campId = campId;
        this.courseId = null;
        this.subject = subject;
    }
    public GetClockInParams(long campId, Long courseId, String subject) {
        this.campId = campId;
        this.courseId = courseId;
        this.subject = subject;
    }
}
