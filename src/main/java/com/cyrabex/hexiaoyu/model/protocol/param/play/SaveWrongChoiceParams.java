/*
 * Holds child camp, course, task detail and task detail extra ids that identify one wrong choice.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 保存错题参数
 */
public class SaveWrongChoiceParams {

    /**
     * Arguments are assigned by name, so the field order below does not matter; callers must still
     * pass all four longs in this constructor's order.
     */
    public SaveWrongChoiceParams(long childCampId,long courseId, long courseTaskDetailId, long courseTaskDetailExtId) {
        this.childCampId = childCampId;
        this.courseId = courseId;
        this.courseTaskDetailId = courseTaskDetailId;
        this.courseTaskDetailExtId = courseTaskDetailExtId;
    }


    private long courseId;
    private long courseTaskDetailId;
    private long courseTaskDetailExtId;


    private long childCampId;

}
