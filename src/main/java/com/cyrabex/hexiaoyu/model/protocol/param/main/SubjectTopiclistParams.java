/*
 * Wraps one subject string, set only in the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

public class SubjectTopiclistParams {
    private String subject;

    public SubjectTopiclistParams(String subject) {
        this.subject = subject;
    }
}
