package com.cyrabex.hexiaoyu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;

import com.cyrabex.hexiaoyu.MyApplication;

/**
 * Image loading through Glide.
 */
public class ImageLoader2 {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Rounded corners of radiusPx pixels; 0 loads the image as it is.
     */
    public static void loadImage(ImageView imageView, String url, int radiusPx) {
        if (radiusPx > 0) {
            Glide.with(imageView).load(url).transform(new RoundedCorners(radiusPx)).into(imageView);
        } else {
            loadImage(imageView, url);
        }
    }

    public static void loadImageDefault(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /**
     * placeholderRes shows while loading and stays when the load fails.
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholderRes) {
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /**
     * Blocking load for worker threads; null when the image cannot be loaded.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            return Glide.with(MyApplication.context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Length of a local audio or video file in whole seconds (rounded), 0 when unreadable.
     */
    public static long getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Math.round(Long.parseLong(millis) / 1000.0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // release() declares IOException on newer platforms.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
