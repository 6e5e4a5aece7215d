/*
 * Carries the id of the one system message whose details are requested.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.message;

/**
 * 获取系统消息详情
 */
public class GetSysMsgDetailParams {

    public GetSysMsgDetailParams(long msgId) {
        this.msgId = msgId;
    }

    private long msgId;
}
