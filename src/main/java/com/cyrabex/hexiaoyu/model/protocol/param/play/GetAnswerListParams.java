/*
 * Carries the task detail id whose answer list is requested; it may be null.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 获取答案列表参数
 */
public class GetAnswerListParams {

    public GetAnswerListParams(Long taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    private Long taskDetailId;
}
