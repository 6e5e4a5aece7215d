/*
 * Carries the id of the system message to mark as read.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.message;

/**
 * 设置系统消息已读
 */
public class SetSysMsgReadParams {

    public SetSysMsgReadParams(long id) {
        this.id = id;
    }

    private long id;
}
