/*
 * Carries the unfinished-status and switch-status strings returned by a status query, exposed as
 * read-only fields through getters.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.evaluation;

/**
 * 查询学习状态回执信息
 */
public class EvaluationStatuBean {


    /**
     * unFinishStatus : END
     * switchStatus : ON
     */

    private String unFinishStatus;
    private String switchStatus;

    public String getUnFinishStatus() {
        return unFinishStatus;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }
}
