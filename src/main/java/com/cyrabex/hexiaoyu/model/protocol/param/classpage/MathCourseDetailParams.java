/*
 * Wraps a single nullable course id, set only by the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.classpage;

public class MathCourseDetailParams {

    private Long courseId;

    public MathCourseDetailParams(Long courseId) {
        this.courseId = courseId;
    }
}
