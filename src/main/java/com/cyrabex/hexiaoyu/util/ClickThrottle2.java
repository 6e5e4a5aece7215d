/*
 * Process-wide click throttle: the last-click time is static, so every caller shares one window,
 * and each check records the current time whether or not it throttles.
 */
package com.cyrabex.hexiaoyu.util;

public class ClickThrottle2 {

    private static long lastClickTime;
    private static int intervalMillis = 500;

    public static boolean isFastClick() {
        return isFastClick(intervalMillis);
    }

    /**
     * Same shared window state, with the caller's interval in milliseconds.
     */
    public static boolean isFastClick(int intervalMillis) {
        long time = System.currentTimeMillis();
        boolean fastClick = time - lastClickTime <= intervalMillis;
        lastClickTime = time;
        return fastClick;
    }
}
