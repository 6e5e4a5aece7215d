/*
 * Bookshelf group: group id, image, shelf type, series name, area id and jump URL, plus the books
 * on the shelf as ShelfBookListBean entries.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

import java.util.List;

public class ShelfBookBean {
    private long id; // 绘本书架组ID
    private String imageUrl;
    private String type; // 书架类型

    private String name; // 系列绘本系列名称
    private long areaId; // 专区的ID
    private String jumpUrl;//绘本系列 跳转Url

    private List<ShelfBookListBean> bookList;

    public long getAreaId() {
        return areaId;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list as it is, so it is null when no books were set.
     */
    public List<ShelfBookListBean> getBookList() {
        return bookList;
    }
}
