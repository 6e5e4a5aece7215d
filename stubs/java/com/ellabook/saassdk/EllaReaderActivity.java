/*
 * Stand-in for the ellabook reading SDK (com.ellabook.saassdk), not the SDK: a plain reader that
 * shows the unpacked book's pages (page1.png ... pageN.png from book.json's bookPages) one by one;
 * a tap turns the page, the last tap or Back closes it and reports the pages read.
 */
package com.ellabook.saassdk;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

public class EllaReaderActivity extends Activity {
    private String bookCode;
    private File dir;
    private int totalPage;
    private int page;
    private long openedAt;
    private ImageView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookCode = getIntent().getStringExtra("bookCode");
        dir = new File(getIntent().getStringExtra("dir"));
        try (FileInputStream in = new FileInputStream(new File(dir, "book.json"))) {
            byte[] data = new byte[(int) new File(dir, "book.json").length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) off += n;
            totalPage = new JSONObject(new String(data, "UTF-8")).optInt("bookPages");
        } catch (Exception e) {
            totalPage = 0;
        }
        pageView = new ImageView(this);
        pageView.setContentDescription("ella_page");
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page >= totalPage) {
                    finish();
                } else {
                    showPage(page + 1);
                }
            }
        });
        setContentView(pageView);
        openedAt = SystemClock.elapsedRealtime();
        showPage(Math.min(1, totalPage));
        if (EllaReaderApi.readerListener != null) {
            EllaReaderApi.readerListener.onOpen(bookCode, totalPage);
        }
    }

    private void showPage(int n) {
        page = n;
        if (n > 0) {
            pageView.setImageBitmap(BitmapFactory.decodeFile(new File(dir, "page" + n + ".png").getPath()));
        }
    }

    /** Reported while closing, before the screen below resumes. */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && EllaReaderApi.readerListener != null) {
            EllaReaderApi.readerListener.onClose(bookCode, page, totalPage, SystemClock.elapsedRealtime() - openedAt);
        }
    }
}
