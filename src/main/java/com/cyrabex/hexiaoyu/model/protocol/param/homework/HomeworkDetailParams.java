/*
 * Identifies one homework by camp, course and homework id, with an optional type; the first two
 * ids are primitives, while the homework id may be null.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.homework;

public class HomeworkDetailParams {

    private long campId;

    private long courseId;

    private Long homeworkId;

    private String type;

    public HomeworkDetailParams(long campId, long courseId, Long homeworkId, String type) {
        this.campId = campId;
        this.courseId = courseId;
        this.homeworkId = homeworkId;
        this.type = type;
    }

    /**
     * Leaves type null.
     */
    public HomeworkDetailParams(long campId, long courseId, Long homeworkId) {
        this.campId = campId;
        this.courseId = courseId;
        this.homeworkId = homeworkId;
    }
}
