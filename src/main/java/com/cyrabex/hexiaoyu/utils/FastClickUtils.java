/*
 * Debounces taps with one static timestamp that all callers share, so a tap anywhere can make the
 * next tap elsewhere count as fast.
 */
package com.cyrabex.hexiaoyu.utils;

public class FastClickUtils {

    private static long lastClickTime = 0;
    private static int spaceTime = 500;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // Each call, fast or not, moves lastClickTime forward, so taps at 0, 400 and 800 ms give
        // false, true, true.
        boolean isFastClick = (currentTime - lastClickTime) <= spaceTime;
        lastClickTime = currentTime;
        return isFastClick;
    }
}
