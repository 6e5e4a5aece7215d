/*
 * Pairs one evaluation's id and name with its list of CoursewareRspList entries. getCoursewareList
 * returns the stored list reference, not a copy.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.evaluation;

import java.util.List;

public class EvaluationDetailBean {
    private long evaluationId;
    private String evaluationName;
    private List<CoursewareRspList> coursewareRspList;

    public long getEvaluationId() {
        return evaluationId;
    }

    public String getEvaluationName() {
        return evaluationName;
    }

    public List<CoursewareRspList> getCoursewareList() {
        return coursewareRspList;
    }
}
