/*
 * Request body for paged lists, holding a page number and a page size fixed at construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param;

/**
 * 分页参数，页码从 1 开始
 */
public class PageParams {

    private int pageNum;
    private int pageSize;

    public PageParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
