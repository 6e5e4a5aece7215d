/*
 * start() runs on a new thread: it builds a target in the cache's compress folder, calls copy(),
 * then posts onSuccess with the target's absolute path, or on IOException deletes the partial
 * target and posts onError. copy() posts onProgress after every chunk. All posts go through the
 * one main-looper handler in the order made, so every progress call reaches the callback before
 * the final success or error.
 */
package com.cyrabex.compress.videocompressor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a recorded video for upload, off the UI thread, with progress (0..100) and the result
 * on the UI thread. A real transcoder (re-encoding to a lower bitrate) is out of reach here: the
 * file is copied through unchanged into the cache, and progress counts the bytes copied.
 */
public class VideoCompressor {

    private final File outDir;
    private final String path;
    private final CompressCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VideoCompressor(Context context, String path, CompressCallback callback) {
        this.outDir = new File(context.getCacheDir(), "compress");
        this.path = path;
        this.callback = callback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File source = new File(path);
                // The millisecond prefix plus the source name keeps the original extension and
                // separates repeated runs.
                File target = new File(outDir, System.currentTimeMillis() + "_" + source.getName());
                try {
                    outDir.mkdirs();
                    copy(source, target);
                    final String result = target.getAbsolutePath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    target.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        }).start();
    }

    private void copy(File source, File target) throws IOException {
        // max(1, ...) keeps the division defined for an empty file, which then posts no progress
        // at all.
        long total = Math.max(1, source.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        InputStream in = new FileInputStream(source);
        OutputStream out;
        try {
            // If the target cannot be opened, the input stream is closed before the error is
            // rethrown.
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // A 10 MiB file gives 65536 * 100 / 10485760 = 0.625 after the first full chunk
                // and 100 after the last.
                final float percent = done * 100f / total;
                // One post per chunk: a 100 MiB file queues about 1600 progress callbacks.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(percent);
                    }
                });
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public interface CompressCallback {
        void onSuccess(String compressed);

        void onError();

        void onProgress(float percent);
    }
}
