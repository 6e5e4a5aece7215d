/*
 * Immutable event naming, by album id, the book that was read to the end.
 */
package com.cyrabex.hexiaoyu.event.book;

/**
 * 绘本读完
 */
public class ReadBookFinishEvent {

    private final long albumId;

    public ReadBookFinishEvent(long albumId) {
        this.albumId = albumId;
    }

    public long getAlbumId() {
        return albumId;
    }
}
