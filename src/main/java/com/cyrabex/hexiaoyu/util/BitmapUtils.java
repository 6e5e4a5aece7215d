package com.cyrabex.hexiaoyu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /** WeChat's limit for a share thumbnail. */
    private static final int THUMB_LIMIT_BYTES = 32 * 1024;
    private static final int THUMB_SIZE = 150;

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public interface ByteArrayCallback {
        void onBytes(byte[] bytes);
    }

    /**
     * The callback gets its own copy (callers may recycle it); nothing is called when the load
     * fails.
     */
    public static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmap(resource.copy(Bitmap.Config.ARGB_8888, false));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * A small JPEG thumbnail within the share limit; null when the image cannot be loaded, so the
     * share goes on without a thumbnail.
     */
    public static void loadThumbnailBytes(Context context, String url, final ByteArrayCallback callback) {
        Glide.with(context).asBitmap().load(url).override(THUMB_SIZE, THUMB_SIZE)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onBytes(compressToLimit(resource));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onBytes(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * JPEG bytes, lowering the quality step by step until they fit in 32 KB (or quality 10).
     */
    public static byte[] compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > THUMB_LIMIT_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The view as it is shown now, at its laid-out size.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A pager shows its current page through its scroll offset.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The whole scrolled content, including what is off screen.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
