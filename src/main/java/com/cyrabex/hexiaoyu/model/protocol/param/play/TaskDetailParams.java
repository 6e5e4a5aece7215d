/*
 * Carries camp, course and course task ids for a task detail request.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 课程详情参数
 */
public class TaskDetailParams {
    public TaskDetailParams(Long campId, Long courseId, Long courseTaskId) {
        this.campId = campId;
        this.courseId = courseId;
        this.courseTaskId = courseTaskId;
    }

    private Long campId;
    private Long courseId;
    private Long courseTaskId;

}
