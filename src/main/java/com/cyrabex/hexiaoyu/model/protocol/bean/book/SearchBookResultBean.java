/*
 * One book in search results: id, code, cover, name, introduction and payment type, each returned
 * as stored. The id field is named bookId here, where BookDetailBean and RecentReadsBean use id.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

/**
 * 绘本搜索 结果
 */

public class SearchBookResultBean {
    private long bookId;
    private String bookCode;
    private String coverUrl;
    private String bookName;

    private String bookIntroduction;
    private String payType;

    public String getBookCode() {
        return bookCode;
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookIntroduction() {
        return bookIntroduction;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPayType() {
        return payType;
    }
}
