/*
 * Recording status reply with an overall status, an error code, a message and mark data. Three
 * constructors cover the three cases: status with message, status with an error code, and status
 * with mark results.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCRecordStatus {

    private int status;
    private int errorCode;
    private String msg;
    private String mark;
    private String markStyle;

    /**
     * errorCode is not assigned here, so it keeps the int default of 0.
     */
    public CCRecordStatus(int status, String msg) {
        this.status = status;
        this.msg = msg;
        this.mark = mark;
        this.markStyle = markStyle;
    }

    /**
     * The error-code form; callers that need mark data use the four-argument constructor instead.
     */
    public CCRecordStatus(int status, int errorCode, String msg) {
        this.status = status;
        this.errorCode = errorCode;
        this.msg = msg;
        this.mark = mark;
        this.markStyle = markStyle;
    }

    /**
     * The only constructor that sets mark and markStyle from its arguments; errorCode stays 0.
     */
    public CCRecordStatus(int status, String msg, String mark, String markStyle) {
        this.status = status;
        this.msg = msg;
        this.mark = mark;
        this.markStyle = markStyle;
    }
}
