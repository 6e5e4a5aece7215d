/*
 * A node in a catalog tree read from JSON; children holds nodes of the same type, and check is the
 * only field with a setter.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

import java.util.List;

/**
 * 绘本分类，最多三级；check 为本地的选中状态
 */
public class BookCatalogBean {

    private long id;
    private String name;
    /**
     * Null at a leaf when the JSON has no children field.
     */
    private List<BookCatalogBean> children;
    private boolean check;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<BookCatalogBean> getChildren() {
        return children;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
