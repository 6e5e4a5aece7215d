/*
 * Holds a position for a mind map item: basePosition and location are marked with @Expose and can
 * be set, while show, x and y are read-only and default to false and 0.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import com.google.gson.annotations.Expose;

public class MindmapLocationBean {

    @Expose
    private int basePosition;

    @Expose
    private int location;

    private boolean show;
    private int x;
    private int y;

    public int getBasePosition() {
        return basePosition;
    }

    public void setBasePosition(int basePosition) {
        this.basePosition = basePosition;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public boolean isShow() {
        return show;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
