/*
 * Request parameters for submitting a read book, identified by its id.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.book;

public class SubmitReadBookParams {
    private long bookId;

    public SubmitReadBookParams(long bookId) {
        this.bookId = bookId;
    }
}
