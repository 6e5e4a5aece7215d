/*
 * Immutable pair of a URL and an int status.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCVideoViewCloseData {
    private String url;
    private int status;

    public CCVideoViewCloseData(String url, int status) {
        this.url = url;
        this.status = status;
    }
}
