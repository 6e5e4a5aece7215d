/*
 * Drives a manual test screen for the Ella book SDK wrapper: three radio buttons pick a book code,
 * and five buttons download, pause, open, delete or order the picked book through the EllaManager
 * singleton. The radio listener rewrites the shared bookCode field, and every button handler reads
 * that field at click time, so the last checked radio decides which book each action targets.
 * Download status goes to a text view and a circular progress view, while the order result only
 * goes to the log.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellabook.saassdk.IDownloadListener;
import com.ellabook.saassdk.IRequestListener;
import com.cyrabex.ella.EllaManager;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.fragment.book.BookOpenCallback;
import com.cyrabex.hexiaoyu.ui.view.progress.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

public class EllaTestActivity extends QLActivity implements View.OnClickListener {

    /**
     * Maps radio button view ids to book codes; initBooks fills it before the radio listener is
     * set, and a lookup for an unmapped id yields null.
     */
    private Map<Integer, String> bookCodes = new HashMap<>();

    /**
     * Starts as the code mapped to rbBook1, so the buttons work before the user touches the radio
     * group.
     */
    private String bookCode = "B202009170292";
    private TextView progressText;
    private CircularProgressView progressView;
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ella_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBooks();
        ((RadioGroup) findViewById(R.id.rgBook)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every later button press uses this value; if checkedId has no mapping, for
                // example -1 when the group is cleared, bookCode becomes null.
                bookCode = bookCodes.get(checkedId);
            }
        });

        findViewById(R.id.btDownload).setOnClickListener(this);
        findViewById(R.id.btPauseDownload).setOnClickListener(this);
        findViewById(R.id.btOpenBook).setOnClickListener(this);
        findViewById(R.id.btDelete).setOnClickListener(this);
        findViewById(R.id.btOrder).setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.tvProgress);
        progressView = (CircularProgressView) findViewById(R.id.circle_progress_view);

        EllaManager.getInstance().init(this);
    }

    private void initBooks() {
        // 测试bookcode
        bookCodes.put(R.id.rbBook1, "B202009170292");
        bookCodes.put(R.id.rbBook2, "B201801190034");
        bookCodes.put(R.id.rbBook3, "B201801190454");
    }

    void downloadBook(String bookCode) {
        // The SDK reports a float percent, so the bar runs 0 to 100 and onProgress truncates it,
        // e.g. 42.7 shows as 42.
        progressView.setMax(100);
        EllaManager.getInstance().downloadBook(this, bookCode, null, new IDownloadListener() {
            @Override
            public void onStart(String bookCode) {
                progressText.setText("图书 " + bookCode + " 开始下载");
            }

            @Override
            public void onFinish(String bookCode) {
                progressText.setText("图书 " + bookCode + " 下载完成");
            }

            @Override
            public void onProgress(String bookCode, float percent) {
                progressText.setText("图书 " + bookCode + " 下载:" + percent);
                progressView.setProgress((int) percent);
            }

            @Override
            public void onError(String bookCode, int errCode, String msg) {
                progressText.setText("图书 " + bookCode + " 下载失败， errorCode=" + errCode + ", msg=" + msg);
            }
        });
    }

    private void pauseDownload() {
        EllaManager.getInstance().pauseDownload();
    }

    void openBook(final String bookCode) {
        // The outcome of opening the book goes to a BookOpenCallback rather than to this screen's
        // progress text.
        EllaManager.getInstance().startBook(this, bookCode, null, new BookOpenCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btDownload:
                downloadBook(bookCode);
                break;
            case R.id.btPauseDownload:
                pauseDownload();
                break;
            case R.id.btOpenBook:
                openBook(bookCode);
                break;
            case R.id.btDelete:
                // Deletion reports nothing back to this screen.
                EllaManager.getInstance().deleteBook(this.bookCode);
                break;
            case R.id.btOrder:
                // Order results go only to the debug log, not to the progress text.
                EllaManager.getInstance().requestOrder(this, bookCode, null, new IRequestListener() {
                    @Override
                    public void onSuccess(String bookCode) {
                        Log.d("EllaActivity", "requestOrder success, bookCode=" + bookCode);
                    }

                    @Override
                    public void onError(String bookCode, String errorCode, String msg) {
                        Log.d("EllaActivity", "requestOrder failed, bookCode=" + bookCode +
                                ", errorCode=" + errorCode + ", msg=" + msg);
                    }
                });
                break;
        }
    }
}
