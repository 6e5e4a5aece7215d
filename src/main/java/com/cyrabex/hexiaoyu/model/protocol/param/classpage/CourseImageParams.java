/*
 * Bundles a nullable camp id with a subject string; both are fixed at construction and have no
 * accessors.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.classpage;

public class CourseImageParams {

    private Long campId;
    private String subject;

    public CourseImageParams(Long campId, String subject) {
        this.campId = campId;
        this.subject = subject;
    }

}
