/*
 * Serializable recommended-camp card: id, image, title, and sign-up, test, study, course and auth
 * statuses stored as coded strings, plus start time, duration in days, course id and name, and a
 * web link. Only the four status fields have setters, so a held card can be updated in place after
 * an action while everything else stays as received. hasCourse and getCourseId both treat a null
 * courseId as having no course.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import java.io.Serializable;

public class RecommendCampBean implements Serializable{
    //id
    private Long campId;
    //头图
    private String headImage;
    //训练营名称
    private String title;
    //是否需要自动报名(0:否，1:是)，1则不需要显示报名按钮
    private String autoSignUp;
    //测试状态(0:待测,1:已测)
    private String testStatus;
    //学习状态（0：待报名，1：已报名毕业未报名，2：报名学习中，3：毕业）
    private String studyStatus;
    //课程状态（0：可报名，1：待开课，2：已开课，3：已结课）
    private String courseStatus;
    //开营时间
    private Long startTime;
    //训练营时长
    private int days;
    //认证状态
    private String authStatus;
    //课程ID
    private Long courseId;
    //课程名称
    private String courseName;
    //训练营链接
    private String h5Url;

    public String getH5Url() {
        return h5Url;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public boolean hasCourse() {
        // Checking null first keeps the unboxing in courseId != 0 from throwing; null or 0 gives
        // false, and 100102 gives true.
        return courseId != null && courseId != 0;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setTestStatus(String testStatus) {
        this.testStatus = testStatus;
    }

    public void setStudyStatus(String studyStatus) {
        this.studyStatus = studyStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getStudyStatus() {
        return studyStatus;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public Long getCampId() {
        return campId;
    }

    public long getCourseId() {
        // Maps null to 0 so the primitive return cannot throw, which keeps getCourseId() == 0 in
        // step with !hasCourse().
        return courseId == null ? 0 : courseId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Boxed and may be null, so callers must check before unboxing.
     */
    public Long getStartTime() {
        return startTime;
    }

    public int getDays() {
        return days;
    }

    public String getAutoSignUp() {
        return autoSignUp;
    }
}
