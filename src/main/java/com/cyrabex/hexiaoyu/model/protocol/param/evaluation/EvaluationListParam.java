/*
 * Wraps one subject string, set only through the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.evaluation;

public class EvaluationListParam {

    private String subject;

    public EvaluationListParam(String subject) {
        this.subject = subject;
    }
}
