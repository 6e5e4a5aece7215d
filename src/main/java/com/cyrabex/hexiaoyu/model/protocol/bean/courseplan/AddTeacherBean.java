/*
 * Carries a teacher-contact record for a camp: status, teacher name, image and account strings, a
 * button style, a countdown, money and time values, plus camp name and subject. Most fields are
 * read-only here, only four have setters, and toString prints part of the state.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

public class AddTeacherBean {

    private String addTeacherStatus ;
    private long campId ;
    private String teacherHeadImg ;
    private String teacherName ;
    private String wxNum ;
    private String buttonStyle;
    private long couponCountdown;
    private int money;
    private long businessId;
    private long startTime;
    private long surplusTime;
    private String campName;


    /**
     * subject, campName and surplusTime have getters but no setter in this class, so they keep
     * null or 0 unless filled when the object is built.
     */
    public String getSubject() {
        return subject;
    }

    public String getCampName() {
        return campName;
    }

    private String subject;

    public long getSurplusTime() {
        return surplusTime;
    }

    /**
     * The only setters are for teacherName, wxNum, buttonStyle and couponCountdown; every other
     * field stays as built.
     */
    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public void setCouponCountdown(long couponCountdown) {
        this.couponCountdown = couponCountdown;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public long getCouponCountdown() {
        return couponCountdown;
    }

    public int getMoney() {
        return money;
    }

    public long getBusinessId() {
        return businessId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAddTeacherStatus() {
        return addTeacherStatus;
    }

    public long getCampId() {
        return campId;
    }

    public String getTeacherHeadImg() {
        return teacherHeadImg;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getWxNum() {
        return wxNum;
    }

    /**
     * Prints ten fields and leaves out surplusTime, campName and subject. couponCountdown is
     * wrapped in quotes like the strings, so a default object prints couponCountdown='0'.
     */
    @Override
    public String toString() {
        return "AddTeacherBean{" +
                "addTeacherStatus='" + addTeacherStatus + '\'' +
                ", campId=" + campId +
                ", teacherHeadImg='" + teacherHeadImg + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", wxNum='" + wxNum + '\'' +
                ", buttonStyle='" + buttonStyle + '\'' +
                ", couponCountdown='" + couponCountdown + '\'' +
                ", money=" + money +
                ", businessId=" + businessId +
                ", startTime=" + startTime +
                '}';
    }
}
