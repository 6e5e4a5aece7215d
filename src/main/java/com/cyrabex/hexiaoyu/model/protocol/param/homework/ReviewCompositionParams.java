/*
 * Wraps only a paging object, set by the constructor and never changed.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.homework;

import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;

public class ReviewCompositionParams {
    private PageParams page;

    public ReviewCompositionParams(PageParams page) {
        this.page = page;
    }
}
