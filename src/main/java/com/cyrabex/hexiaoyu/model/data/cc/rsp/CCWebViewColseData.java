/*
 * Immutable name, URL and long business id triple, set once in the constructor and read back
 * through getters.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCWebViewColseData {
    private String name;
    private String url;
    private long businessId;

    public CCWebViewColseData(String name, String url, long businessId) {
        this.name = name;
        this.url = url;
        this.businessId = businessId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getBusinessId() {
        return businessId;
    }
}
