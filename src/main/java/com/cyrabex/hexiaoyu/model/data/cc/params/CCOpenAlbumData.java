/*
 * Holds one flag, exposed by isCompress, that is false unless set by reflection.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCOpenAlbumData {
    private boolean isCompress;

    public boolean isCompress() {
        return isCompress;
    }
}
