/*
 * Wraps an album list and a read count; getAlbumList never returns null, substituting and storing
 * an empty ArrayList when the list is absent.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.planet;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表
 */
public class AlbumsBean {

    private List<AlbumListItemBean> albumList;
    private int readNum;

    public List<AlbumListItemBean> getAlbumList() {
        if (albumList == null) {
            return albumList = new ArrayList<>();
        }
        return albumList;
    }

    public int getReadNum() {
        return readNum;
    }
}
