/*
 * Reports true when called within 500 ms of this instance's previous call, and every call restarts
 * the window.
 */
package com.cyrabex.hexiaoyu.helper;

public class ClickGuard {

    private long lastTime = 0;
    private int intervalMs = 500;

    public boolean isRapidClick(){
        long time = System.currentTimeMillis();
        boolean fastClick = time - lastTime <= intervalMs;
        lastTime = time;
        return fastClick;
    }

}
