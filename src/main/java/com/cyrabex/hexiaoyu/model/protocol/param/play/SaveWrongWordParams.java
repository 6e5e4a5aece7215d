/*
 * Holds camp, course and task detail ids plus the word a user got wrong.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 保存错词参数
 */
public class SaveWrongWordParams {

    /**
     * The three ids are primitive longs, so they are always set, while the word may be null.
     */
    public SaveWrongWordParams(long campId, long courseId, long taskDetailId, String word) {
        this.campId = campId;
        this.courseId = courseId;
        this.taskDetailId = taskDetailId;
        this.word = word;
    }

    private long campId;
    private long courseId;
    private long taskDetailId;
    private String word;
}
