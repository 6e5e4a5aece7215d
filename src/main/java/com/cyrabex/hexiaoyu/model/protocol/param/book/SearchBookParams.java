/*
 * Search request parameters carrying the book name, set once at construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.book;

public class SearchBookParams {
    /**
     * 图书名称
     */
    private String bookName;

    public SearchBookParams(String bookName) {
        this.bookName = bookName;
    }
}
