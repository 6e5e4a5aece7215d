/*
 * Immutable status, message and URL triple set once in the constructor; no getters exist, so the
 * values can only be read through reflection.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCMeidaStatus {

    private int status;
    private String msg;
    private String url;

    public CCMeidaStatus(int status, String msg, String url) {
        this.status = status;
        this.msg = msg;
        this.url = url;
    }

}
