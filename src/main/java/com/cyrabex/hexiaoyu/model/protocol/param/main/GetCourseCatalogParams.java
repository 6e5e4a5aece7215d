/*
 * Bundles camp id, subject, course id and type; which of the last two get a value depends on the
 * constructor used.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

public class GetCourseCatalogParams {

    private Long campId;
    private String subject;
    private Long courseId;
    private String type;

    /**
     * Leaves type null.
     */
    public GetCourseCatalogParams(Long campId, String subject) {
        this.campId = campId;
        this.courseId = campId;
        this.subject = subject;
    }

    /**
     * Leaves courseId null.
     */
    public GetCourseCatalogParams(Long campId, String subject, String type) {
        this.campId = campId;
        this.subject = subject;
        this.type = type;
    }
}
