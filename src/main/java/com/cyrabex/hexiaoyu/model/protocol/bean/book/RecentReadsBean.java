/*
 * Recently read book record; it is Serializable, so Java serialization can write it out with its
 * String and long fields. Unlike BookDetailBean, pages and score are kept as strings, so callers
 * must parse them if they need numbers. The read flag is stored as a string and exposed as a
 * boolean.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 最近阅读的信息
 */
public class RecentReadsBean implements Serializable{
    private long id;
    private String hasRead; // Y 已读
    private String bookName;
    /**
     * Kept as a String here, while BookDetailBean holds bookPages as a long.
     */
    private String bookPages; // 书页
    private String bookCode; // 绘本编号

    private String coverUrl; // 封面图 Url
    private String bookScore; // 评分
    private String awardInfo; // 获奖信息
    private String bigImage;
    private String bookIntroduction;

    private String subTitle;
    private String twoCategory;

    private String payType;
    private String prizeName;//绘本获奖信息

    public String getPrizeName() {
        return prizeName;
    }

    public String getAwardInfo() {
        return awardInfo;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getBookIntroduction() {
        return bookIntroduction;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookPages() {
        return bookPages;
    }

    public String getBookScore() {
        return bookScore;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Only the exact string "Y" yields true; null, empty or any other value yields false.
     */
    public boolean getHasRead() {
        return TextUtils.equals(hasRead, "Y");
    }

    public long getId() {
        return id;
    }

    public String getPayType() {
        return payType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTwoCategory() {
        return twoCategory;
    }
}
