/*
 * Wraps one nullable homework id, set only by the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.homework;

public class ApplyAuditParams {
    private Long homeworkId;

    public ApplyAuditParams(Long homeworkId) {
        this.homeworkId = homeworkId;
    }
}
