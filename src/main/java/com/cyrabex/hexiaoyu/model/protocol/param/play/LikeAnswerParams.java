/*
 * Carries the id of the task answer being liked.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

public class LikeAnswerParams {
    public LikeAnswerParams(Long taskAnswerId) {
        this.taskAnswerId = taskAnswerId;
    }

    private Long taskAnswerId;

}
