/*
 * Turns content URIs into file paths by copying each one, one at a time, into picked/ in the cache
 * under its display name. getRealPath does its I/O on the calling thread. getRealPaths runs the
 * same copy for a whole list on a new worker thread and hands the surviving paths back on the main
 * thread.
 */
package com.cyrabex.hexiaoyu.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File paths for picked content: a file: URI gives its path; any other URI is copied into the
 * app's cache (picked/) and that copy's path is given. Null when the content cannot be read.
 */
public class UriUtils {

    public interface PathsCallback {
        void onPathsReady(List<String> paths);
    }

    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This fallback name is kept when the provider gives no usable display name: picked_ plus
        // the current time in milliseconds.
        String name = "picked_" + System.currentTimeMillis();
        // A failing query is swallowed, and the copy still goes ahead under the fallback name.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                // getName keeps only the last path segment, so a display name like "a/b.jpg"
                // becomes "b.jpg". Empty, "." and ".." are refused because they would name picked/
                // itself or its parent.
                String display = new File(c.getString(0)).getName();
                if (!display.isEmpty() && !display.equals(".") && !display.equals("..")) {
                    name = display;
                }
            }
        } catch (Exception ignored) {
        }
        File dir = new File(context.getCacheDir(), "picked");
        // The result of mkdirs is not checked; if the directory is still missing, opening the
        // output stream fails and the method returns null.
        dir.mkdirs();
        File out = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Resolves the paths off the main thread; the callback runs on the main thread. */
    public static void getRealPaths(final Context context, final List<Uri> uris, final PathsCallback callback) {
        // Bound to the main looper no matter which thread calls this, so the callback always runs
        // on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                // URIs that resolve to null are dropped, so the list passed to the callback can be
                // shorter than uris and its indices need not match.
                for (Uri uri : uris) {
                    String path = getRealPath(context, uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPathsReady(paths);
                    }
                });
            }
        }).start();
    }
}
