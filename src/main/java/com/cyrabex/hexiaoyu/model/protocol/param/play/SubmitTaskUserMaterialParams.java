/*
 * Holds camp, course, task detail and task detail extra ids plus a picture url for submitting user
 * material on a task.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

public class SubmitTaskUserMaterialParams {
    /**
     * Five values are passed by position, and four of them are Longs, so swapped ids compile
     * without error.
     */
    public SubmitTaskUserMaterialParams(Long campId, Long courseId, Long taskDetailId,
                                        Long taskDetailExtId, String extPicUrl) {
        this.campId = campId;
        this.courseId = courseId;
        this.taskDetailId = taskDetailId;
        this.taskDetailExtId = taskDetailExtId;
        this.extPicUrl = extPicUrl;
    }

    private Long campId;
    private Long courseId;
    private Long taskDetailId;
    private Long taskDetailExtId;
    private String extPicUrl;
}
