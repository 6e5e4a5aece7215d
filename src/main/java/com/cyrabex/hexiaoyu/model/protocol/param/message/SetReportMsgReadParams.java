/*
 * Carries the id and read-mode type used to mark comment messages as read.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.message;

/**
 * 设置点评消息已读
 */
public class SetReportMsgReadParams {

    /**
     * The id is a primitive long, so it is always present, even if the type is one that reads
     * every comment.
     */
    public SetReportMsgReadParams(long id, String type) {
        this.id = id;
        this.type = type;
    }

    private long id;
    private String type;
    // VIEWALLREPORT 查询全部点评(针对点击全部已读按钮),REPORTONE 点击具体某一个点评的已读
}
