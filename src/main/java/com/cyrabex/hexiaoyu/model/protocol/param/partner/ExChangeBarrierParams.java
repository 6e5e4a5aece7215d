/*
 * Carries the id of the barrier (level) to exchange for.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.partner;

/**
 * 兑换关卡
 */
public class ExChangeBarrierParams {

    public ExChangeBarrierParams(long barrierId) {
        this.barrierId = barrierId;
    }

    private long barrierId;
}
