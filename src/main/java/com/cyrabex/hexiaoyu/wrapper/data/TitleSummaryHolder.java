/*
 * Immutable title and summary pair. WXPayEntryActivity posts one per payment answer, with the
 * title naming the outcome and the summary carrying the answer's errStr.
 */
package com.cyrabex.hexiaoyu.wrapper.data;

/**
 * 支付结果：title 为 command_pay_by_wx / pay_fail / cancel_pay，summary 为说明
 */
public class TitleSummaryHolder {

    private final String title;
    private final String summary;

    public TitleSummaryHolder(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
