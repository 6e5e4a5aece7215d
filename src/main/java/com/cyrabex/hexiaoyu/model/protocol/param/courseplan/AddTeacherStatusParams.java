/*
 * Pairs a primitive business id, which is never null, with a subject string, both fixed at
 * construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.courseplan;

public class AddTeacherStatusParams {

    private long businessId;
    private String subject;

    public AddTeacherStatusParams(long businessId, String subject) {
        this.businessId = businessId;
        this.subject = subject;
    }
}
