/*
 * Pairs a primitive course id, which cannot be null, with a subject string set at construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.courseplan;

public class ShareUnlockParams {
    private long courseId;
    private String subject;

    public ShareUnlockParams(long courseId, String subject) {
        this.courseId = courseId;
        this.subject = subject;
    }
}
