/*
 * Immutable result of a code, a message and an available size held as a long; the values are set
 * once in the constructor.
 */
package com.cyrabex.hexiaoyu.model.data.cc.ret;

public class CCInternalMemoryData {
    private int code;
    private String msg;
    private long availableSize;

    public CCInternalMemoryData(int code, String msg, long availableSize) {
        this.code = code;
        this.msg = msg;
        this.availableSize = availableSize;
    }
}
