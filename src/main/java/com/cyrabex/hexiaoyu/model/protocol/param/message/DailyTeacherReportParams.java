package com.cyrabex.hexiaoyu.model.protocol.param.message;

/**
 * 查询老师点评
 */

public class DailyTeacherReportParams {


    /**
     * @param campId
     * @param courseId
     * @param subject
     * @param type     查询历史点评消息
     */
    public DailyTeacherReportParams(Long campId, Long courseId, String subject, String type) {
        // Query by camp and course; reportId is left null.
        this.campId = campId;
        this.courseId = courseId;
        this.subject = subject;
        this.type = type;
    }

    /**
     * @param reportId 学生具体的点评消息id
     * @param subject  点评的科目
     * @param type     (HISTORY：查询历史点评消息,REPORTHISTORY是点击具体的某一个历史点评消息,传空默认查全部科目)
     */
    public DailyTeacherReportParams(long reportId, String subject, String type) {
        // Lookup of a single report; campId and courseId are left null.
        this.reportId = reportId;
        this.subject = subject;
        this.type = type;
    }

    private Long reportId;
    private Long campId;
    private Long courseId;

    private String subject;
    private String type;

}
