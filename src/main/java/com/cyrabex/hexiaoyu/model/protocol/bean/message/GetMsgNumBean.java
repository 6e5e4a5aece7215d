package com.cyrabex.hexiaoyu.model.protocol.bean.message;

/**
 * Counts for daily and comment reports. Each reads 0 when the response omits it.
 */
public class GetMsgNumBean {

    private int dailyReportNum;
    private int commentReportNum;

    public int getCommentReportNum() {
        return commentReportNum;
    }

    public int getDailyReportNum() {
        return dailyReportNum;
    }
}
