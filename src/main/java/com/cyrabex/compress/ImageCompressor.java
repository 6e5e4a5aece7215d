/*
 * start() passes each path in turn to compress() on one new thread, then posts the whole list to
 * the main looper in a single callback. compress() reads only the bounds to pick a power-of-two
 * sample size, applies the exact scale and the EXIF rotation in one Matrix pass, then re-encodes
 * JPEG in memory before writing a new file. Every branch, the catch included, returns a string, so
 * each input path yields exactly one entry.
 */
package com.cyrabex.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses picked images for upload, off the UI thread: each one is scaled down to at most
 * MAX_SIDE px on its long side, turned upright, and JPEG quality is lowered until it fits
 * TARGET_BYTES. Files already small enough, or that cannot be decoded, are passed on as they are.
 * The result (in the order given) comes back on the UI thread.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int TARGET_BYTES = 300 * 1024;
    /**
     * Quality goes 90, 80, ... down to 30, so there are at most seven encodes; an image still over
     * TARGET_BYTES at 30 is kept at that size.
     */
    private static final int MIN_QUALITY = 30;

    private final File outDir;
    private final List<String> paths;
    private final ResultCallback callback;

    public ImageCompressor(Context context, List<String> paths, ResultCallback callback) {
        this.outDir = new File(context.getCacheDir(), "compress");
        // Kept by reference and iterated on the worker thread, so the caller should leave the list
        // unchanged until the callback.
        this.paths = paths;
        this.callback = callback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> result = new ArrayList<>();
                for (String path : paths) {
                    result.add(compress(path));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompressed(result);
                    }
                });
            }
        }).start();
    }

    private String compress(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            // Undecodable files report a non-positive size; a file is skipped only when both its
            // long side and its byte length are within limits, so a 1000 px image of 500 KiB is
            // still re-encoded.
            if (longSide <= 0 || (longSide <= MAX_SIDE && new File(path).length() <= TARGET_BYTES)) {
                return path;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample while one more halving still leaves at least MAX_SIDE: for a 4000
            // px side, 4000/2 = 2000 passes and 4000/4 = 1000 fails, so inSampleSize ends at 2.
            while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            // Finishes the 2000 px example at 1280/2000 = 0.64; min(1, ...) keeps a smaller bitmap
            // from being enlarged.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(rotationOf(path));
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > TARGET_BYTES && quality > MIN_QUALITY) {
                quality -= 10;
                // Clears the previous attempt so out.size() measures only the latest encode.
                out.reset();
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            outDir.mkdirs();
            File file = new File(outDir, "img_" + System.nanoTime() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * Only the three plain rotations map to degrees; mirrored, transposed, missing or unknown
     * orientations give 0.
     */
    private static int rotationOf(String path) throws IOException {
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public interface ResultCallback {
        void onCompressed(ArrayList<String> images);
    }
}
