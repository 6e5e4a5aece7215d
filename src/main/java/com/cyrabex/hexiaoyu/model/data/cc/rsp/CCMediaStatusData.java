/*
 * Immutable status code and message pair, set once in the constructor.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCMediaStatusData {

    private int status;
    private String msg;

    public CCMediaStatusData(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

}
