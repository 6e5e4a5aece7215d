/*
 * Carries the single comment-report id used to request one report's details, fixed when
 * constructed.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.message;

/**
 * 教师点评的详情
 */

public class DailyReportDetailParams {

    // 点评消息的id可以通过进入点评详情接口获取报告的详情
    private long commentReportId;

    public DailyReportDetailParams(long commentReportId) {
        this.commentReportId = commentReportId;
    }
}
