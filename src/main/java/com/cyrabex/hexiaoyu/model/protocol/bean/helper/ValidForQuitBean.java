/*
 * Holds a result code and message; code defaults to 0 and msg to null.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.helper;

public class ValidForQuitBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
