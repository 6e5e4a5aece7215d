/*
 * Downloads a url straight into a local file using the shared OkHttp client, and streams the body
 * to disk on OkHttp's worker thread. Every listener callback is posted through one main-looper
 * Handler. Posts from one Handler run in order, so onStart comes first, then progress values, then
 * exactly one of onFinish or onFail. The exception is a url that cannot be parsed: it gets onFail
 * with no onStart. checkPermission is a separate check that callers make before downloading.
 */
package com.cyrabex.hexiaoyu.net.request;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.common.network.BaseRetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain file download (no envelope): GETs the url into localPath and reports start, percent
 * progress, the finished path or the failure reason on the main thread.
 */
public class HttpFileRequestClient {

    /**
     * One static Handler on the main looper serves every download. Listeners can touch views
     * because each callback runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void fileDownload(String url, final String localPath, final DownloadListener listener) {
        final Request request;
        try {
            // OkHttp's url() throws an unchecked exception for a malformed address. Catching it
            // turns the bad input into an onFail callback instead of a crash.
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            fail(listener, "下载地址无效");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // enqueue runs the call on OkHttp's dispatcher threads, so both callback methods below run
        // off the main thread and post to mainHandler.
        BaseRetrofitClient.getInstance().getDefaultOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null", so the listener never
                // gets a null reason.
                fail(listener, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx reply or a missing body ends the download early, for example with
                // reason "HTTP 404". The response is closed because its body is never read.
                if (!response.isSuccessful() || body == null) {
                    fail(listener, "HTTP " + response.code());
                    response.close();
                    return;
                }
                File file = new File(localPath);
                // contentLength() is -1 when the server sends no length. In that case every
                // percent below is 0.
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                // try-with-resources closes both streams before the catch block runs. A
                // FileOutputStream that cannot open the path (for example, a missing folder) also
                // lands in that catch.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // For example, total 200000 and done 8192 give 819200 / 200000 = 4. The
                        // multiplication is done in long, so large files do not overflow.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // A post happens only when the whole percent changes, so a download sends
                        // at most 101 progress callbacks, not one per 8 KB buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // Runs after the streams are closed, so the partial file can be removed before
                    // the failure is reported.
                    file.delete();
                    fail(listener, String.valueOf(e.getMessage()));
                    return;
                }
                // Posted after every progress runnable on the same Handler, so onFinish arrives
                // after the last onProgress.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(localPath);
                    }
                });
            }
        });
    }

    /**
     * The single route for errors. Every onFail goes through the main-looper Handler, whatever
     * thread found the problem.
     */
    private static void fail(final DownloadListener listener, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(reason);
            }
        });
    }

    /**
     * Whether a download may write where the app keeps it: its own storage needs no permission
     * from Android 4.4 on, before that WRITE_EXTERNAL_STORAGE.
     */
    public static boolean checkPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                || ContextCompat.checkSelfPermission(MyApplication.getInstance().context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * onProgress gets a percent from 0 to 100, not a byte count. onFinish gets the local path that
     * was passed in, not the url.
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(int currentCount);

        void onFinish(String fileUrl);

        void onFail(String reason);
    }
}
