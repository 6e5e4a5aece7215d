/*
 * Holds one courseware entry of an evaluation as read-only fields with getters: camp id and name,
 * app name, finish status, image, remark, report link and a message. equals and hashCode both
 * cover all nine fields, so two instances count as equal only when every field matches.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.evaluation;

import java.util.Objects;

public class CoursewareRspList {
    private String appName;
    private long campId;
    private String campName;
    private String finishStatus;
    private long id;
    private String imageUrl;
    private String message;
    private String remark;
    private String reportUrl;

    public String getAppName() {
        return appName;
    }

    public long getCampId() {
        return campId;
    }

    public String getCampName() {
        return campName;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        //在比较equal的时候，不能用instanceof 因为instanceof只会判断子类跟父类的关系，并不会严格判断类
        if (o == null || getClass() != o.getClass()) return false;
        // The cast cannot fail here because the class equality check above has already passed.
        CoursewareRspList list = (CoursewareRspList) o;
        // The two long ids compare with ==, and the strings compare with Objects.equals. Two nulls
        // count as equal and a single null does not, so if remark is null on both sides and every
        // other field matches, the result is true.
        return campId == list.campId &&
                id == list.id &&
                Objects.equals(appName, list.appName) &&
                Objects.equals(campName, list.campName) &&
                Objects.equals(finishStatus, list.finishStatus) &&
                Objects.equals(message, list.message) &&
                Objects.equals(imageUrl, list.imageUrl) &&
                Objects.equals(remark, list.remark) &&
                Objects.equals(reportUrl, list.reportUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects always get equal hash
        // codes. The order differs from equals, which is harmless because the set of fields is the
        // same.
        return Objects.hash(campId, id, appName, campName, finishStatus, message, imageUrl, remark, reportUrl);
    }
}
