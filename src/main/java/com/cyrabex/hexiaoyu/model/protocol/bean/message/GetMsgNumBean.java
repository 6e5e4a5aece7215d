package com.cyrabex.hexiaoyu.model.protocol.bean.message;

/**
 * Counts for daily and comment reports, general messages and weekly TTS reports. Each reads 0 when the response omits it.
 */
public class GetMsgNumBean {

    private int dailyReportNum;
    private int commentReportNum;
    private int generalMsgNum;
    private int ttsWeekNum;

    public int getCommentReportNum() {
        return commentReportNum;
    }

    public int getDailyReportNum() {
        return dailyReportNum;
    }

    public int getGeneralMsgNum() {
        return generalMsgNum;
    }

    public int getTtsWeekNum() {
        return ttsWeekNum;
    }
}
