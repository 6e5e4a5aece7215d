/*
 * Stand-in for the ellabook reading SDK (com.ellabook.saassdk), not the SDK: a plain stand-in for
 * the app's EllaManager to call. An order goes through when it carries a signature (the app's server
 * makes those); a book is downloaded from the reading server the app names (<host>books/<code>.zip,
 * no other network), unzipped for real, and opened in the plain EllaReaderActivity.
 */
package com.ellabook.saassdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EllaReaderApi {

    private static final String TAG = "EllaReaderApi";
    private static final EllaReaderApi INSTANCE = new EllaReaderApi();

    /** Told by the reader when a book opens and closes. */
    static IReaderListener readerListener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String host;
    /** Running downloads by book code; a code is removed to stop its download. */
    private final Map<String, Thread> downloads = new HashMap<>();

    public static EllaReaderApi getInstance() {
        return INSTANCE;
    }

    /** host: the reading server's base URL, ending in "/". */
    public void init(Context context, String host) {
        this.host = host;
    }

    public void order(String bookCode, String sign, IRequestListener listener) {
        if (TextUtils.isEmpty(bookCode) || TextUtils.isEmpty(sign)) {
            listener.onError(bookCode, "401", "order needs a book code and a signature");
            return;
        }
        listener.onSuccess(bookCode);
    }

    public boolean hasTask(String bookCode) {
        synchronized (downloads) {
            return downloads.containsKey(bookCode);
        }
    }

    /** Stops every running download; their partial files are deleted. */
    public void pauseAll() {
        synchronized (downloads) {
            downloads.clear();
        }
    }

    /** Downloads the book into zipFile on a worker thread. */
    public void download(final String bookCode, String sign, final File zipFile, final IDownloadListener listener) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(sign)) {
            listener.onError(bookCode, 401, "download needs the reading server and a signature");
            return;
        }
        final String url;
        try {
            url = host + "books/" + URLEncoder.encode(bookCode, "UTF-8") + ".zip?sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (downloads) {
            if (downloads.containsKey(bookCode)) {
                return;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    fetch(bookCode, url, zipFile, listener);
                }
            }, "ella-download-" + bookCode);
            downloads.put(bookCode, thread);
            thread.start();
        }
    }

    private boolean running(String bookCode) {
        synchronized (downloads) {
            return downloads.get(bookCode) == Thread.currentThread();
        }
    }

    private void fetch(final String bookCode, String url, File zipFile, final IDownloadListener listener) {
        File part = new File(zipFile.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            final int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(bookCode, status, "download failed: HTTP " + status);
                    }
                });
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(bookCode);
                }
            });
            File dir = zipFile.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = connection.getContentLength(), done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (!running(bookCode)) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(bookCode, percent);
                            }
                        });
                    }
                }
            }
            if (!part.renameTo(zipFile)) {
                throw new IOException("cannot write " + zipFile);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(bookCode);
                }
            });
        } catch (final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(bookCode, -1, "download failed: " + e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            part.delete();
            synchronized (downloads) {
                if (downloads.get(bookCode) == Thread.currentThread()) {
                    downloads.remove(bookCode);
                }
            }
        }
    }

    /** Unzips zipPath into outDir (replacing what was there) on a worker thread. */
    public void unzip(final String bookCode, final String zipPath, final File outDir, final IDecompressionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int error = unzip(new File(zipPath), outDir);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == 0) {
                            listener.onSuccess(bookCode, outDir.getPath(), outDir);
                        } else {
                            listener.onFail(bookCode, zipPath, error);
                        }
                    }
                });
            }
        }, "ella-unzip-" + bookCode).start();
    }

    private static int unzip(File zip, File outDir) {
        if (!zip.isFile()) {
            return 1;
        }
        deleteTree(outDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            String root = outDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[16384];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    deleteTree(outDir);
                    return 3;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            Log.w(TAG, "unzip " + zip + ": " + e);
            deleteTree(outDir);
            return 2;
        }
    }

    /** Opens the unpacked book in the reader; false when it is not there or the signature is empty. */
    public boolean open(Context context, String bookCode, String sign, File bookDir, IReaderListener listener) {
        if (TextUtils.isEmpty(sign) || !new File(bookDir, "book.json").isFile()) {
            return false;
        }
        readerListener = listener;
        Log.i(TAG, "open book " + bookCode + " from " + bookDir);
        Intent intent = new Intent(context, EllaReaderActivity.class)
                .putExtra("bookCode", bookCode).putExtra("dir", bookDir.getPath());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Forgets the reader listener (its screen is gone). */
    public void release() {
        readerListener = null;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
