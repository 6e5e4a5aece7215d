/*
 * Bundles a primitive camp id, a subject and a paging object, all set once in the constructor with
 * no accessors.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.homework;

import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;

public class CourseWrongParams {

    private long campId;
    private String subject;
    private PageParams page;

    public CourseWrongParams(long campId, String subject, PageParams page) {
        this.campId = campId;
        this.subject = subject;
        this.page = page;
    }
}
