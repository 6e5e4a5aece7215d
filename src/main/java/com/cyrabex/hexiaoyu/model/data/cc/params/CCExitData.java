/*
 * Exit parameters made of a long code and a message, both exposed read-only through getters.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCExitData {
    private long code;
    private String msg;

    public long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
