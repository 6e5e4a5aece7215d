/*
 * Pairs a type string with a PageParams page for a paged message request, both fixed at
 * construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.message;

import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;

public class CommentsBrevityParams {
    private PageParams page;
    private String type;

    public CommentsBrevityParams(String type, PageParams page) {
        this.page = page;
        this.type = type;
    }
}
