/*
 * Carries a subject string and a paging object as one parameter bundle, set once in the
 * constructor with no accessors.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.classpage;

import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;

public class CollectionListParams {

    private String subject;
    /**
     * 页码
     */
    private PageParams page;

    public CollectionListParams(String subject, PageParams page) {
        this.subject = subject;
        this.page = page;
    }
}
