/*
 * Carries the user id whose basic profile information is requested.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.newbie;

/**
 * 获取用户基本信息
 */
public class GetBabyInfoParams {

    public GetBabyInfoParams(long userId) {
        this.userId = userId;
    }

    private long userId;

}
