/*
 * Pairs a primitive camp id, which is never null, with a paging object; both are fixed at
 * construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.homework;

import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;

public class CompositionRecordsParams {

    private long campId;

    private PageParams page;

    public CompositionRecordsParams(long campId, PageParams page) {
        this.campId = campId;
        this.page = page;
    }
}
