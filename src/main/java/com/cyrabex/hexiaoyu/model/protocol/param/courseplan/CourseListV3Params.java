/*
 * Bundles a nullable catalog id with subject and type strings, all fixed in the constructor and
 * without accessors.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.courseplan;

public class CourseListV3Params {

    private Long courseCatalogId;
    private String subject;
    private String type;

    public CourseListV3Params(Long courseCatalogId, String subject, String type) {
        this.courseCatalogId = courseCatalogId;
        this.subject = subject;
        this.type = type;
    }
}
