/*
 * Generic immutable reply holding an int code and a message.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCOnCodeMsgData {
    private int code;
    private String msg;

    public CCOnCodeMsgData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
