/*
 * Bundles a course id, a subject and a version id; both ids are primitive longs, so they can never
 * be null.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.classpage;

public class MathResParams {

    private long courseId;
    private String subject;
    private long versionId;

    public MathResParams(long courseId, String subject, long versionId) {
        this.courseId = courseId;
        this.subject = subject;
        this.versionId = versionId;
    }
}
