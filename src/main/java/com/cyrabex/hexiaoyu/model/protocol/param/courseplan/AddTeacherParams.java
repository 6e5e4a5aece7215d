/*
 * Bundles camp id, subject and type at construction; course id stays null until setCourseId is
 * called, and it is the only field that can change afterwards.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.courseplan;

public class AddTeacherParams {

    private Long courseId;
    private Long campId;
    private String subject;

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    private String type;

    public AddTeacherParams(Long campId, String subject, String type) {
        this.campId = campId;
        this.subject = subject;
        this.type = type;
    }
}
