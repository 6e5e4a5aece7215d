package com.cyrabex.hexiaoyu.model.protocol.param.book;

/**
 * bookId;	long;	图书id
 * bookMin;	long;	总阅读时间
 * readPage;	int;	当前阅读页码
 * totalPage;	int;	总页码数
 */
public class SubmitReadTimeParams {
    private long bookId;
    private long bookMin;
    private int readPage;
    private int totalPage;

    /**
     * Values are stored as given. Nothing checks readPage against totalPage or rejects negatives.
     */
    public SubmitReadTimeParams(long bookId, long bookMin, int readPage, int totalPage) {
        this.bookId = bookId;
        this.bookMin = bookMin;
        this.readPage = readPage;
        this.totalPage = totalPage;
    }
}
