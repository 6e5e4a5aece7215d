/*
 * Holds one summary entry of a teacher's comment or report, with a read flag, a sort order and a
 * creation timestamp. All fields are private and only readFlag has a setter, so the rest can be
 * filled only from inside the class or by reflection, such as JSON parsing. After that, none of
 * them can be changed through the class's methods.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

public class CommentBrevityBean {

    private String headImg;
    private String babyName;
    private String teacherName;
    private String subject;
    private long id;
    private String reportType;
    private String readFlag;
    private String homeworkType;
    private String reportUrl;
    private String content;
    private int sort;
    private long createTimeStamp;
    private String reportTitle;
    private String campName;

    public String getReportTitle() {
        return reportTitle;
    }

    public String getCampName() {
        return campName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public long getId() {
        return id;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getSubject() {
        return subject;
    }

    public String getReadFlag() {
        return readFlag;
    }

    /**
     * This is the only mutator, so the read state can be updated on the held object without
     * building a new one. Any string is accepted unchecked.
     */
    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public int getSort() {
        return sort;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public String getContent() {
        return content;
    }

    public String getReportType() {
        return reportType;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
