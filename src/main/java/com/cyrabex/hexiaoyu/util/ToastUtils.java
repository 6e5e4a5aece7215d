/*
 * Shows a short toast with the application context, posting to the main looper when called from
 * another thread; every overload and alias here ends in showText.
 */
package com.cyrabex.hexiaoyu.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrabex.hexiaoyu.MyApplication;

/**
 * Short toasts through the application context, shown on the main thread from any thread.
 */
public class ToastUtils {

    /**
     * Created when the class loads and bound to the main looper, whichever thread first uses the
     * class.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showText(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Null or empty text has already returned above, so nothing is posted for it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
        } else {
            // postShort calls showText again on the main thread, where this branch is not taken,
            // so a text is posted at most once.
            postShort(text);
        }
    }

    /**
     * Always defers, even on the main thread, so the toast appears after the current message
     * finishes.
     */
    public static void postShort(final String text) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                showText(text);
            }
        });
    }

    public static void showToast(int resId) {
        showText(MyApplication.context.getString(resId));
    }

    public static void showToast(String text) {
        showText(text);
    }

    public static void show(String text) {
        showText(text);
    }

    public static void showTip(String text) {
        showText(text);
    }

    public static void showMessage(String text) {
        showText(text);
    }
}
