/*
 * Request parameters holding only the id of one book.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.book;

public class ReaderEndInfoParams {
    private long bookId;

    public ReaderEndInfoParams(long bookId) {
        this.bookId = bookId;
    }
    
}
