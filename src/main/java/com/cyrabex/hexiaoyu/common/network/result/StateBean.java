/*
 * Holds the status part of a reply: a numeric code and its message.
 */
package com.cyrabex.hexiaoyu.common.network.result;

public class StateBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
