/*
 * Loads typefaces from the app's assets through one synchronized cache keyed by asset path, and
 * sets them on TextViews. Most of the setters are aliases that apply the Lanting face; applyKaiti
 * uses the Kaiti face, and the bold setters use the platform default bold face.
 */
package com.cyrabex.hexiaoyu.util;

import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体工具：从 assets/fonts 加载字体并缓存，字体文件缺失时用系统默认字体。
 */
public class FontUtils {

    public static final String LANTING = "fonts/fangzhenglanting.TTF";
    public static final String KAITI = "fonts/kaiti.ttf";

    /**
     * Shared across threads; every read and write of this HashMap happens inside the synchronized
     * getTypeface.
     */
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    /**
     * Loaded once per asset path. A missing or unreadable file gives Typeface.DEFAULT, which is
     * cached as well so the asset is not opened again.
     */
    public static synchronized Typeface getTypeface(String assetPath) {
        Typeface typeface = sTypefaces.get(assetPath);
        // A cached DEFAULT is non-null, so a path that failed takes this branch only on its first
        // call.
        if (typeface == null) {
            try {
                // Reads through MyApplication.context; if that is still null, the
                // NullPointerException is caught as well, and DEFAULT is cached for this path.
                typeface = Typeface.createFromAsset(MyApplication.context.getAssets(), assetPath);
            } catch (Exception e) {
                Log.w("FontUtils", "font not loaded: " + assetPath, e);
                typeface = Typeface.DEFAULT;
            }
            sTypefaces.put(assetPath, typeface);
        }
        return typeface;
    }

    public static void applyLanting(TextView tv) {
        tv.setTypeface(getTypeface(LANTING));
    }

    public static void applyLantingText(TextView tv, String text) {
        applyLanting(tv);
        tv.setText(text);
    }

    public static void applyFont(TextView tv) {
        applyLanting(tv);
    }

    public static void setFont(TextView tv) {
        applyLanting(tv);
    }

    public static void applyTypeface(TextView tv) {
        applyLanting(tv);
    }

    public static void setTypeface(TextView tv) {
        applyLanting(tv);
    }

    public static void setText(TextView tv, String text) {
        applyLantingText(tv, text);
    }

    public static void applyKaiti(TextView tv) {
        tv.setTypeface(getTypeface(KAITI));
    }

    /**
     * The default bold face; callers undo it with setTypeface(null).
     */
    public static void setBold(TextView tv) {
        // defaultFromStyle(BOLD) is the system default family in bold, not the Lanting face in
        // bold, so it replaces any font set by the methods above.
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public static void applyBold(TextView tv) {
        setBold(tv);
    }
}
