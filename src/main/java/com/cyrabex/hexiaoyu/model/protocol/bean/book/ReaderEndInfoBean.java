/*
 * After-reading summary: totals for reading time and books read, a cover URL, and the title, text,
 * icon and link used for sharing. All fields are read-only and default to 0 or null when unset.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

/**
 * 读后信息
 */
public class ReaderEndInfoBean {
    private long bookMin;//绘本阅读的总时间
    private long bookNum;//绘本阅读的总数
    private String coverUrl;//绘本封面地址
    private String shareDesc;//分享的文案
    private String shareIcon;//分享的图标
    private String shareTitle;//分享的标题
    private String shareUrl;//分享的链接

    public long getBookMin() {
        return bookMin;
    }

    public long getBookNum() {
        return bookNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
