/*
 * Holds an evaluation id and an optional camp id, both boxed and so both nullable.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.evaluation;

public class EvaluationDetailParam {
    private Long evaluationId;
    private Long campId;

    /**
     * Delegates to the two-argument constructor, so campId stays null.
     */
    public EvaluationDetailParam(Long evaluationId) {
        this(evaluationId, null);
    }

    public EvaluationDetailParam(Long evaluationId, Long campId) {
        this.evaluationId = evaluationId;
        this.campId = campId;
    }
}
