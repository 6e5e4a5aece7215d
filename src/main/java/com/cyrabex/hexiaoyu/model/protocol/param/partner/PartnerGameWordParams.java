/*
 * Carries the barrier id whose words are requested.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.partner;

/**
 * 获取关卡内的单词
 */
public class PartnerGameWordParams {

    public PartnerGameWordParams(long barrierId) {
        this.barrierId = barrierId;
    }

    private long barrierId;
}
