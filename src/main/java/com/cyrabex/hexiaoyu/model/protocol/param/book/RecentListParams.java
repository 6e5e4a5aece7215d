/*
 * Wraps a PageParams so a recent-list request carries its paging details.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.book;

import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;

public class RecentListParams {
    private PageParams page;

    public RecentListParams(PageParams page) {
        this.page = page;
    }
}
