/*
 * Read-only menu entry holding a title, an int res and a position, all set through the
 * constructors.
 */
package com.cyrabex.hexiaoyu.model.data;

public class BottomMenuData {

    private String title;
    private int res;
    private int position;

    public BottomMenuData(String title, int res, int position) {
        this.title = title;
        this.res = res;
        this.position = position;
    }

    /**
     * This constructor leaves res at its default of 0, so getRes returns 0 for entries built here.
     */
    public BottomMenuData(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getRes() {
        return res;
    }

    public int getPosition() {
        return position;
    }
}
