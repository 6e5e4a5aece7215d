/*
 * Request body for the math course list, with a catalog, a subject and a not-learned filter.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.courseplan;

/**
 * 数学课程列表，notLearn 为 true 时只要未学的课
 */
public class MathCourseListParams {

    /**
     * A boxed Long, so it can be null, unlike the primitive ids in the other params.
     */
    private Long catalogId;
    private String subject;
    private boolean notLearn;

    public MathCourseListParams(Long catalogId, String subject, boolean notLearn) {
        this.catalogId = catalogId;
        this.subject = subject;
        this.notLearn = notLearn;
    }
}
