/*
 * Carries the search time string for a points income-and-spending record query.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.my;

/**
 * 获取积分的入账和出账记录
 */
public class GetIntegralFlowParams {

    public GetIntegralFlowParams(String searchTime) {
        this.searchTime = searchTime;
    }
    private String searchTime;
}
