/*
 * Read-only holder of a banner image, a url and a goType string; no method here assigns them.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

/**
 * Class Note:
 * 每日胶囊
 */
public class CapsulesBean {
    private String bannerImg;
    private String url;
    private String goType;

    public String getBannerImg() {
        return bannerImg;
    }

    public String getUrl() {
        return url;
    }

    public String getGoType() {
        return goType;
    }
}
