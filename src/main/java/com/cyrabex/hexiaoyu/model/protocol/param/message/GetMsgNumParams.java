/*
 * Carries the camp id used to ask for an unread-message count.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.message;

/**
 * 获取未读消息数
 */
public class GetMsgNumParams {

    public GetMsgNumParams(long campId) {
        this.campId = campId;
    }

    private long campId;
}
