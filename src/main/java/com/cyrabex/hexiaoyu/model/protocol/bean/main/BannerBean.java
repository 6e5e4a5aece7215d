/*
 * Read-only banner entry with an id, channel tag, image, link and a goType string, filled only by
 * deserialization. BannerListBean groups these into a banner list plus one capsule entry.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

public class BannerBean {

    private long id;
    private String channelTag;
    private String bannerImg;
    private String url;
    private String goType;

    public long getId() {
        return id;
    }

    public String getChannelTag() {
        return channelTag;
    }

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
