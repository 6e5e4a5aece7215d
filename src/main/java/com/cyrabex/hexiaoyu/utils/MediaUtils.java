/*
 * Inserts a gallery entry first, then streams the image from the URL into that entry's output
 * stream. A failed download or write deletes the inserted entry so no empty row is left, and the
 * returned boolean tells the caller whether the image was saved.
 */
package com.cyrabex.hexiaoyu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 把网络图片存进系统相册
 */
public class MediaUtils {

    /** Downloads the image at url into the gallery; runs on the calling thread. */
    public static boolean saveImage(Context context, String url, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*".equals(mimeType) ? "image/jpeg" : mimeType);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        // Both streams close when the block ends, before the return or before the delete in the
        // catch runs.
        try (InputStream in = new URL(url).openStream();
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read stops returning bytes at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            context.getContentResolver().delete(uri, null, null);
            return false;
        }
    }
}
