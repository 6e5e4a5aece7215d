/*
 * Bundles a camp id, a filter, a catalog sort value and a paging object, all set once in the
 * constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.courseplan;

import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;

public class CourseListParams {

    private Long campId;

    private String filter;

    /**
     * Primitive, so unlike the boxed campId it can never be null.
     */
    private long catalogSort;

    private PageParams page;

    public CourseListParams(Long campId, String filter, long catalogSort, PageParams page) {
        this.campId = campId;
        this.filter = filter;
        this.catalogSort = catalogSort;
        this.page = page;
    }
}
