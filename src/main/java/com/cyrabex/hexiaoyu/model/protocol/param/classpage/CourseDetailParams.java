/*
 * Pairs a camp id and a course id, both nullable boxed Longs, set only through the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.classpage;

public class CourseDetailParams {

    private Long campId;

    private Long courseId;

    public CourseDetailParams(Long campId, Long courseId) {
        this.campId = campId;
        this.courseId = courseId;
    }
}
