package com.cyrabex.hexiaoyu.model.protocol.param.message;

public class SubmitTeacherReportParams {

    /**
     * @param reportId 报告id
     * @param campId 训练营Id
     * @param courseId 训练课程id
     * @param comment 点评内容
     * @param starNum 星级
     * @param subject 科目
     * @param tags 标签
     * @param type UPDATE: 更新操作, INSERT添加操作
     */
    public SubmitTeacherReportParams(long reportId, Long campId, long courseId, String comment, int starNum, String subject, String tags, String type) {
        // Only this constructor sets reportId, and here campId may be null.
        this.campId = campId;
        this.reportId = reportId;
        this.courseId = courseId;
        this.comment = comment;
        this.starNum = starNum;
        this.subject = subject;
        this.tags = tags;
        this.type = type;
    }

    /**
     * @param campId
     * @param courseId
     * @param comment
     * @param starNum
     * @param subject
     * @param tags
     * @param type INSERT, UPDATE
     */
    public SubmitTeacherReportParams(long campId, long courseId, String comment, int starNum, String subject, String tags, String type) {
        // Without a reportId argument the field keeps its default 0, and campId is autoboxed, so
        // it is never null.
        this.campId = campId;
        this.courseId = courseId;
        this.comment = comment;
        this.starNum = starNum;
        this.subject = subject;
        this.tags = tags;
        this.type = type;
    }

    private Long campId;
    private long courseId;
    private long reportId;
    private String comment;
    private int starNum;
    private String subject;
    private String tags;
    private String type;
}
