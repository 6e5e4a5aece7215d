package com.cyrabex.hexiaoyu.common.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * @Description : Screen 工具类
 */
public class ScreenUtil {

    /**
     * Cached after the first successful read. A value of 0 means not yet read or the lookup
     * failed, so the next call tries again.
     */
    private static int statusBarHeight = 0;

    /**
     * 获取屏幕宽度
     *
     * @param context Activity.this or Application.this
     * @return 宽度
     */
    public static int getScreenWidth(Context context) {
        // Returns 0 on any failure. getScreenHeight has no such catch, so its exceptions reach the
        // caller.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getMetrics(outMetrics);
            return outMetrics.widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取屏幕高度
     *
     * @param context Activity.this or Application.this
     * @return 高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * 获取屏幕状态栏高度
     *
     * @param context Activity.this or Application.this
     * @return 高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the internal status_bar_height resource id by reflection. If that fails, 0 is
        // returned and the read is retried next time.
        if (statusBarHeight <= 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * dp转px
     *
     * @param context Activity.this or Application.this
     * @param dpValue dp值
     * @return 转换之后的像素值
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. Example: 10dp at density 2.75
        // gives 27.5 + 0.5, truncated to 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     *
     * @param context Activity.this or Application.this
     * @param pxValue px值
     * @return 转换之后的dp值
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px转sp
     *
     * @param context Activity.this or Application.this
     * @param pxValue px值
     * @return 转换之后的sp值
     */
    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, unlike density. Example: 42px at 2.625
        // gives 16 + 0.5, truncated to 16sp.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getDimenPx(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

}
