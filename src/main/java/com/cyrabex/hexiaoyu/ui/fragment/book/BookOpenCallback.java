package com.cyrabex.hexiaoyu.ui.fragment.book;

import android.text.TextUtils;

import com.cyrabex.hexiaoyu.event.book.ReadBookFinishEvent;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookDetailBean;
import com.cyrabex.hexiaoyu.ui.view.book.DownloadOrOpenBookView;
import com.ellabook.saassdk.IReaderListener;

import org.greenrobot.eventbus.EventBus;

/**
 * What the reader reports about a book opened from a detail screen. A planet book read to its last
 * page posts ReadBookFinishEvent for its album (the planet screen passes the album id in the
 * startTime slot).
 */
public class BookOpenCallback implements IReaderListener {
    private String source;
    private long bookId;
    private BookDetailBean bookDetail;
    private String vipStatus;
    private long startTime;

    public static BookOpenCallback newInstance(String source, long bookId, BookDetailBean bookDetail, String vipStatus, long startTime) {
        BookOpenCallback callback = new BookOpenCallback();
        callback.source = source;
        callback.bookId = bookId;
        callback.bookDetail = bookDetail;
        callback.vipStatus = vipStatus;
        callback.startTime = startTime;
        return callback;
    }

    @Override
    public void onOpen(String bookCode, int totalPage) {
    }

    @Override
    public void onClose(String bookCode, int readPage, int totalPage, long readMillis) {
        if (TextUtils.equals(source, DownloadOrOpenBookView.bookDetailPlanetActivityName) && totalPage > 0 && readPage >= totalPage) {
            EventBus.getDefault().post(new ReadBookFinishEvent(startTime));
        }
    }
}
