/*
 * Holds one status-bar height in an int, set only through the constructor.
 */
package com.cyrabex.hexiaoyu.model.data.cc.ret;

public class CCStatusBarHeightData {
    private int statusBarHeight;

    public CCStatusBarHeightData(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
