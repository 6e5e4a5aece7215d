/*
 * Book lookup parameters. The one-argument constructor leaves albumId and bookListId at 0, and the
 * three-argument one takes album, list, then book.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.book;

public class BookDetailParams {
    private long bookId;
    private long bookListId;
    private long albumId;

    public BookDetailParams(long bookId) {
        this.bookId = bookId;
    }

    public BookDetailParams(long albumId, long bookListId, long bookId) {
        this.albumId = albumId;
        this.bookListId = bookListId;
        this.bookId = bookId;
    }
}
