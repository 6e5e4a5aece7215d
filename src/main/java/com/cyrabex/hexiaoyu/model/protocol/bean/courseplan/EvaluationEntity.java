/*
 * Read-only value for one evaluation entry: camp and courseware ids, a lock value, URLs, status,
 * message, position, unlock condition, name and code strings. equals and hashCode both cover all
 * twelve fields, so rows holding it compare by full content.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

import java.util.Objects;

public class EvaluationEntity {

    private long campId;
    private String code;
    private String evaluationUrl;
    private String reportUrl;
    private String finishStatus;
    private String imageUrl;
    private String message;
    private String courseWarePosition;
    private long coureRelationLock;
    private String unlockCond;
    private long coursewareId;
    private String evaluationName;

    /**
     * Getters only; the class has no setters, so fields hold null or 0 unless set when the object
     * was built.
     */
    public long getCampId() {
        return campId;
    }

    public String getCode() {
        return code;
    }

    public String getEvaluationUrl() {
        return evaluationUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getCourseWarePosition() {
        return courseWarePosition;
    }

    public long getCoureRelationLock() {
        return coureRelationLock;
    }

    public String getUnlockCond() {
        return unlockCond;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public String getEvaluationName() {
        return evaluationName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The check uses getClass() instead of instanceof, so a subclass instance never equals an
        // EvaluationEntity.
        if (o == null || getClass() != o.getClass())
            return false;

        EvaluationEntity entity = (EvaluationEntity) o;

        // The three long fields are compared with == first, so mismatched ids return before any
        // string comparison. The strings use Objects.equals, where null equals null.
        return campId == entity.campId && coureRelationLock == entity.coureRelationLock &&
                coursewareId == entity.coursewareId && Objects.equals(evaluationUrl, entity.evaluationUrl)
                && Objects.equals(reportUrl, entity.reportUrl) && Objects.equals(finishStatus, entity.finishStatus)
                && Objects.equals(imageUrl, entity.imageUrl) && Objects.equals(message, entity.message)
                && Objects.equals(courseWarePosition, entity.courseWarePosition)
                && Objects.equals(unlockCond, entity.unlockCond)
                && Objects.equals(evaluationName, entity.evaluationName) && Objects.equals(code, entity.code);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields as equals; changing the field list in one method without
        // the other would let equal objects hash differently.
        return Objects.hash(campId, coureRelationLock, coursewareId, evaluationUrl, reportUrl, finishStatus,
                imageUrl, message, courseWarePosition, unlockCond, evaluationName, code);
    }
}
