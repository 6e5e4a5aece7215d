/*
 * Read-only holder for one course list payload: an evaluation entry, the course entries, and share
 * image, theme and type strings.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

import java.util.List;

public class CourseListV3Bean {

    private EvaluationEntity evaluationEntity;
    private List<CourseListEntityBean> courses;
    private String shareImg;
    private String theme;
    private String type;

    public EvaluationEntity getEvaluationEntity() {
        return evaluationEntity;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getTheme() {
        return theme;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean; it is null if
     * never filled.
     */
    public List<CourseListEntityBean> getCourses() {
        return courses;
    }


}
