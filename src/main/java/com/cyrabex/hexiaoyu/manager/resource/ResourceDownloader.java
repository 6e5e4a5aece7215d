/*
 * Downloads a list of URLs into a resource folder under the app's files directory, running up to
 * five OkHttp calls at a time, and reports to one DownloadListener per batch. Worker threads never
 * touch the listener; they post to a main-looper Handler instead. what 1 is progress, 2 is a
 * finished file whose record is then written to Realm, and 3 is an error, so counters and
 * callbacks all run on the main thread. A URL is skipped when its file exists and Realm holds a
 * complete record for it. getLocalUri maps URLs back to cached files for WebResourceInterceptor.
 */
package com.cyrabex.hexiaoyu.manager.resource;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.UrlHasher;
import com.cyrabex.hexiaoyu.common.network.SSLSocketFactoryCompat;
import com.cyrabex.hexiaoyu.model.db.DownloadUrlObject;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResourceDownloader {
    private static volatile ResourceDownloader instance;
    /**
     * The platform default trust manager, shared by the socket factory and the OkHttp client so
     * both check certificates the same way.
     */
    private static X509TrustManager trustManager = systemTrustManager();
    private static SSLSocketFactory sslSocketFactory = new SSLSocketFactoryCompat(trustManager);
    private volatile OkHttpClient okHttpClient;
    private File cacheDir;
    private Realm realm;
    /**
     * The URL count of the current batch; it is the divisor in averageProgress and the target for
     * finishedCount.
     */
    private int totalCount;

    /**
     * Timeout retries used so far, shared by every URL of the batch and reset by download.
     */
    private int retryCount = 0;
    /**
     * Maps each URL to the fraction downloaded (0..1). OkHttp threads write it and the main thread
     * reads it, hence a concurrent map.
     */
    private ConcurrentHashMap<String, Float> progressMap = new ConcurrentHashMap<>();

    private int finishedCount;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is a progress tick, 2 is one URL done (obj is its record or null) and 3 is an
            // error (obj is a DownloadResult).
            switch (msg.what) {
                case 1:
                    // Example: with 4 URLs, two at 1.0, one at 0.5 and one with no entry yet give
                    // 2.5 / 4 = 0.625, reported as 62.
                    int percent = (int) (averageProgress() * 100);

                    if (listener != null) {
                        listener.onProgress(percent);
                    }
                    break;
                case 2:
                    finishedCount++;
                    DownloadUrlObject urlObject = (DownloadUrlObject) msg.obj;
                    // The record is null for URLs already found in the cache, so they are counted
                    // without a new record.
                    if (urlObject != null) {
                        saveToRealm(urlObject);
                    }
                    // Fires when the count reaches the batch size, whether the last URL was
                    // downloaded or found in the cache.
                    if (finishedCount == totalCount) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                    break;
                case 3:
                    DownloadResult result = (DownloadResult) msg.obj;
                    Log.d("DownloadRes", "handleMessage: " + result.errorMessage);
                    // Only an error whose text is exactly "timeout" and that has a non-empty URL
                    // is retried, with a fresh call for that URL, at most five times per batch.
                    // The listener hears nothing of it.
                    if (TextUtils.equals(result.errorMessage, "timeout") && retryCount < 5 && !TextUtils.isEmpty(result.url)) {
                        Log.d("DownloadRes", "handleMessage, retry");
                        LogHelper.logEvent("download", "cache_download", "error", "",
                                "", result.url,  result.errorMessage);
                        retryCount++;
                        getClient().newCall(buildRequest(result.url)).enqueue(new DownloadCallback(result.url));
                        return;
                    }

                    // Any other error ends the batch: the listener is told, then cancelAll stops
                    // queued and running calls and drops the listener, so later messages reach no
                    // one. With no listener set, nothing is cancelled.
                    if (listener != null) {
                        listener.onError(result.errorMessage, result.url);
                        cancelAll();
                    }

                    break;
            }
        }
    };

    private DownloadListener listener;

    private ResourceDownloader() {
        cacheDir = new File(MyApplication.getInstance().context.getFilesDir(), "resource");
        // Realm instances are bound to the thread that opened them, and saveToRealm later uses
        // this one on the main thread, so the first getInstance call has to come from the main
        // thread.
        realm = Realm.getDefaultInstance();
    }

    // 使用系统默认的证书校验
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    /**
     * Inserts the record in one write transaction on the shared realm; a failure is only printed.
     */
    private void saveToRealm(DownloadUrlObject realmObject) {
        try {
            realm.beginTransaction();
            realm.copyToRealm(realmObject);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by totalCount, not by the map size, so URLs with no entry yet count as 0.
     */
    private float averageProgress() {
        float sum = 0;
        for (Map.Entry<String, Float> entry : progressMap.entrySet()) {
            sum += entry.getValue();
        }
        return sum / totalCount;
    }

    public static ResourceDownloader getInstance() {
        if (instance == null) {
            synchronized (ResourceDownloader.class) {
                if (instance == null) {
                    instance = new ResourceDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a batch. The listener is replaced and progress cleared before the checks, so the
     * empty-list error reaches this new listener.
     */
    public void download(List<String> allResources, DownloadListener downloadListener) {
        this.listener = downloadListener;
        progressMap.clear();

        if (allResources == null || allResources.size() == 0) {
            notifyError("资源列表为空", "");
            return;
        }

        retryCount = 0;
        finishedCount = 0;
        totalCount = allResources.size();
        // An invalid URL ends the loop with an error. When a listener is set, calls already
        // enqueued for earlier URLs are cancelled once that error message is handled.
        for (String url : allResources) {
            //协议检测
            if (isInvalidUrl(url)) {
                LogHelper.logEvent("", "cache_download", "error",
                        url, "", "", "");
                notifyError("资源列表错误", url);
                return;
            }

            // A URL is skipped only when the file exists and Realm also marks it complete; a file
            // left without a record is downloaded again and overwritten.
            if (isCached(url) && isDownloadComplete(url)) {
                handler.sendEmptyMessage(2);
                progressMap.put(url, 1f);
                continue;
            }

            getClient().newCall(buildRequest(url)).enqueue(new DownloadCallback(url));
        }
    }

    private boolean isInvalidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return true;
        }

        Log.d("DownloadRes", scheme);
        return !scheme.contains("http") && !scheme.contains("https");
    }

    /**
     * The per-URL OkHttp callback; it runs on OkHttp worker threads and reaches the main thread
     * only through messages.
     */
    private final class DownloadCallback implements Callback {
        private final String url;

        DownloadCallback(String url) {
            this.url = url;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // The exception text becomes the error message, which the handler compares with
            // "timeout" to decide on a retry.
            notifyError(e.getMessage(), url);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // Only status 200 is saved; any other code, such as 206 or 304, is an error, and its
            // body is closed.
            if (response.code() == 200 && response.body() != null) {
                saveStream(url, response.body().byteStream(), response.body().contentLength());
            } else {
                String msg = response.message();
                int code = response.code();
                if (response.body() != null) {
                    response.body().close();
                }
                // Example message: 错误码：404Not Found.
                notifyError("错误码：" + code + msg, url);
            }
        }

        /**
         * Streams the body into the cache file, overwriting any old content, and posts a progress
         * tick after every read of up to 4 KB.
         */
        private void saveStream(String url, InputStream is, long totalLen) {
            File cacheFile = null;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try {
                cacheFile = getCacheFile(url);
                if (!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }

                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                }

                FileOutputStream fs = new FileOutputStream(cacheFile, false);
                inputStream = is;
                outputStream = new BufferedOutputStream(fs);
                byte[] buffer = new byte[1024 * 4];
                int temp = -1;
                int sum = 0;
                //下载文件
                while ((temp = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, temp);
                    sum += temp;
                    // With an unknown length (contentLength -1) no fraction is stored, so this URL
                    // adds 0 to the average throughout.
                    if (totalLen > 0) {
                        progressMap.put(url, sum * 1f / totalLen);
                    }
                    handler.sendEmptyMessage(1);
                }

                //下载记录：地址、完成状态、大小
                DownloadUrlObject urlObject = buildRecord(url, totalLen);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = urlObject;

                Log.d("DownloadRes", "ThreadSize=" + getClient().dispatcher().runningCalls().size() + "&url=" + url);

                handler.sendMessage(message);
            } catch (Exception e) {
                // Removes the partial file so that isCached and the next batch do not treat it as
                // usable.
                if (isCached(url)) {
                    boolean deleted = getCacheFile(url).delete();
                    Log.d("DownloadRes", "文件删除为：" + deleted
                            + "------>url:" + url);
                }
                notifyError(e.getMessage(), url);
                e.printStackTrace();
            } finally {
                // Closes the response stream, then flushes and closes the file; failures here are
                // only printed.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private DownloadUrlObject buildRecord(String url, long totalLen) {
            DownloadUrlObject urlObject = new DownloadUrlObject();
            urlObject.setUrl(url);
            urlObject.setComplete(true);
            urlObject.setContentLen(totalLen);
            return urlObject;
        }
    }

    /**
     * Opens and closes its own Realm instance, so it works on whichever thread calls download,
     * unlike the shared realm field.
     */
    private boolean isDownloadComplete(String url) {
        Realm queryRealm = Realm.getDefaultInstance();
        try {
            RealmQuery<DownloadUrlObject> query = queryRealm.where(DownloadUrlObject.class);
            if (query == null) {
                return false;
            }
            DownloadUrlObject object = query.equalTo("url", url).findFirst();

            return object != null && object.isComplete();
        } finally {
            queryRealm.close();
        }
    }

    public String getLocalUri(String url) {
        if (isCached(url)) {
            return Uri.fromFile(getCacheFile(url)).toString();
        }
        return null;
    }

    public boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File cacheFile = getCacheFile(url);
        return cacheFile.exists();
    }

    /**
     * Cancels all queued and running calls of this client's dispatcher and drops the listener, so
     * messages already posted find no one to tell.
     */
    public void cancelAll() {
        getClient().dispatcher().cancelAll();
        this.listener = null;
    }

    /**
     * Callable from worker threads: wraps the error in a DownloadResult and posts it as what 3 to
     * the main-thread handler.
     */
    private void notifyError(String msg, String url) {
        Log.d("DownloadRes", "downloadError: " + msg);
        DownloadResult downloadResult = new DownloadResult(msg, url);
        Message message = Message.obtain();
        message.obj = downloadResult;
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * If the derived name resolves outside cacheDir, for instance a laya path with .. segments,
     * the hashed name with its extension is used instead.
     */
    private File getCacheFile(String url) {
        File file = new File(cacheDir, toFileName(url));
        if (!isInsideCacheDir(file)) {
            file = new File(cacheDir, UrlHasher.hash(url) + "." + getExtension(url));
        }
        return file;
    }

    private boolean isInsideCacheDir(File file) {
        try {
            // The trailing separator keeps a sibling folder such as resource2 from passing as
            // inside. An IOException counts as outside and leads to the hashed name.
            String base = cacheDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Video URLs on that host are cut just after the last .mp4, so a.mp4?t=1 and a.mp4?t=2 share
     * one file. Laya URLs keep the path after the last /laya/, so .../laya/res/x.json becomes
     * res/x.json, whose folders saveStream creates. Any other URL becomes UrlHasher.hash of the
     * URL plus getExtension.
     */
    private synchronized String toFileName(String url) {
        if (isVideoUrl(url)) {
            url = url.substring(0, url.lastIndexOf(".mp4") + 4);
        }
        if (isLayaPath(url)) {
            return url.substring(url.lastIndexOf(File.separator
                    + "laya" + File.separator)
                    + ("/laya/").length());
        }
        return UrlHasher.hash(url) + "." + getExtension(url);
    }

    private boolean isLayaPath(String url) {
        return !TextUtils.isEmpty(url) && url.contains(File.separator
                + "laya" + File.separator);
    }

    /**
     * Returns the text after the last dot: a.png gives png and a.js?v=3 gives js?v=3. With no dot,
     * or a dot at the very end, the whole input comes back.
     */
    private String getExtension(String path) {
        if (path != null && path.length() > 0) {
            int i = path.lastIndexOf('.');
            if (i > -1 && i < path.length() - 1) {
                return path.substring(i + 1);
            }
        }
        return path;
    }

    /**
     * Asks the server not to compress the body, so the stored bytes are the file itself and
     * contentLength measures them for progress.
     */
    private Request buildRequest(String url) {
        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(url)
                .get()
                .build();
        return request;
    }

    private boolean isVideoUrl(String url) {
        return !TextUtils.isEmpty(url)
                && url.contains("https://cdn.media-host.example") && url.contains(".mp4");
    }

    /**
     * Built lazily, once, under the class lock. The dispatcher caps concurrent requests at min(5,
     * cores), so 4 on a 4-core device and 5 on an 8-core one, and the client uses 20-second
     * connect, read and write timeouts.
     */
    private OkHttpClient getClient() {
        if (okHttpClient == null) {
            synchronized (ResourceDownloader.class) {
                Dispatcher dispatcher = new Dispatcher();
                dispatcher.setMaxRequests(Math.min(5, Runtime.getRuntime()
                        .availableProcessors()));
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .sslSocketFactory(sslSocketFactory, trustManager)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .dispatcher(dispatcher)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * The payload of an error message; url is empty for list-level errors, which also rules out a
     * retry.
     */
    public class DownloadResult {
        public String errorMessage;
        public String url;

        public DownloadResult(String errorMessage, String url) {
            this.errorMessage = errorMessage;
            this.url = url;
        }
    }
}
