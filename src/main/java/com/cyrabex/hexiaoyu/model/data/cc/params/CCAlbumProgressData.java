/*
 * Holds an album position as a current index and a page total; with no constructor or setters,
 * both stay 0 unless written by reflection.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCAlbumProgressData {
    private int curIndex;
    private int totalPages;

    public int getTotalPages() {
        return totalPages;
    }

    public int getCurIndex() {
        return curIndex;
    }
}
