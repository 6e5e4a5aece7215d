/*
 * Share content for VIP: image URL, click-through URL, description and title, each returned as
 * stored and null when unset.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

/**
 * VIP 分享的信息
 */

public class VipShareBean {
    private String imageUrl; //分享的图片地址
    private String jumpUrl; // 分享的点击跳转地址URL
    private String subTitle; //分享的描述
    private String title;//分享的标题

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
