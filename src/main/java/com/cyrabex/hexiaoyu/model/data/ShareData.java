/*
 * Holds a share request as plain strings, with a getter and setter for each field and no checks on
 * any value. Because it is Serializable and all its fields are strings, the whole object can be
 * put in an Intent or Bundle as one extra.
 */
package com.cyrabex.hexiaoyu.model.data;

import java.io.Serializable;

/**
 * 微信分享的内容。type：wx_friend 好友 / wx_friend_circle 朋友圈；contentType：image 或 webpage。
 * image 时取 imageData（base64），为空再取 imageUrl；webpage 时用 webpageUrl，thumbData 为缩略图地址
 */
public class ShareData implements Serializable {

    private String type;
    private String contentType;
    private String imageData;
    private String imageUrl;
    private String webpageUrl;
    private String thumbData;
    private String title;
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
