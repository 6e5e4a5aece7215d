/*
 * Stand-in for the ellabook reading SDK (com.ellabook.saassdk), not the SDK: what the reader reports
 * about an opened book (pages read when it closes, reading time in milliseconds).
 */
package com.ellabook.saassdk;

public interface IReaderListener {
    void onOpen(String bookCode, int totalPage);

    void onClose(String bookCode, int readPage, int totalPage, long readMillis);
}
