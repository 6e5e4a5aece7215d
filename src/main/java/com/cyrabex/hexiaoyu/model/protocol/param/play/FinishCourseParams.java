/*
 * Carries camp, course, task ids and star count for a course-finish request.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 课程完成参数
 */
public class FinishCourseParams {

    public FinishCourseParams(long campId, long courseId, long courseTaskId, int star) {
        this.campId = campId;
        this.courseId = courseId;
        this.courseTaskId = courseTaskId;
        // The int star is boxed into an Integer here, so star is never null when it is set through
        // this constructor.
        this.star = star;
    }

    private long campId;
    private long courseId;
    private long courseTaskId;
    private Integer star;
}
