package com.cyrabex.ella;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.ellabook.saassdk.EllaReaderApi;
import com.ellabook.saassdk.IDecompressionListener;
import com.ellabook.saassdk.IDownloadListener;
import com.ellabook.saassdk.IReaderListener;
import com.ellabook.saassdk.IRequestListener;

import java.io.File;
import java.util.UUID;

/**
 * The app's door to the ellabook reading SDK. Books live under files/ellabook: the downloaded
 * <bookCode>.zip and the unpacked <bookCode>/ folder. The SDK's reading server is the app's host.
 */
public class EllaManager {
    private static EllaManager instance;

    public static synchronized EllaManager getInstance() {
        if (instance == null) {
            instance = new EllaManager();
        }
        return instance;
    }

    private EllaReaderApi api() {
        EllaReaderApi api = EllaReaderApi.getInstance();
        api.init(MyApplication.getInstance().context, AppSecrets.getHost());
        return api;
    }

    private File bookDir(Context context) {
        return new File(context.getFilesDir(), "ellabook");
    }

    public void init(Context context) {
        api();
    }

    /** A device id kept for the app's lifetime on this device; the signatures are made for it. */
    public String getDeviceId() {
        SharedPreferences sp = MyApplication.getInstance().context.getSharedPreferences("ella", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public boolean isBookDownloaded(String bookCode) {
        return new File(new File(bookDir(MyApplication.getInstance().context), bookCode), "book.json").exists();
    }

    public boolean hasDownloadTask(Context context, String bookCode) {
        return api().hasTask(bookCode);
    }

    public void requestOrder(Context context, String bookCode, String signature, IRequestListener listener) {
        api().order(bookCode, signature, listener);
    }

    public void downloadBook(Context context, String bookCode, String signature, IDownloadListener listener) {
        api().download(bookCode, signature, new File(bookDir(context), bookCode + ".zip"), listener);
    }

    public void pauseDownload() {
        api().pauseAll();
    }

    public void decompression(Context context, String zipPath, String bookCode, IDecompressionListener listener) {
        api().unzip(bookCode, zipPath, new File(bookDir(context), bookCode), listener);
    }

    /** Opens an unpacked book; false when it is not there (or the signature is empty). */
    public boolean startBook(Context context, String bookCode, String signature, IReaderListener callback) {
        return api().open(context, bookCode, signature, new File(bookDir(context), bookCode), callback);
    }

    public void deleteBook(String bookCode) {
        File dir = bookDir(MyApplication.getInstance().context);
        delete(new File(dir, bookCode));
        delete(new File(dir, bookCode + ".zip"));
    }

    public void clearCache(Context context) {
        delete(bookDir(context));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** The plain reader plays no sound, so there is nothing to stop. */
    public void stop() {
    }

    /** Lets go of the reader's callback (the host screen is gone). */
    public void release() {
        api().release();
    }
}
