/*
 * An immutable segment between two integer points, set once in the constructor and only read
 * afterwards.
 */
package com.cyrabex.hexiaoyu.model.data;

/**
 * 连线题的一条线（屏幕坐标）
 */
public class PathData {

    private int startX;
    private int startY;
    private int stopX;
    private int stopY;

    public PathData(int startX, int startY, int stopX, int stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getStopX() {
        return stopX;
    }

    public int getStopY() {
        return stopY;
    }
}
