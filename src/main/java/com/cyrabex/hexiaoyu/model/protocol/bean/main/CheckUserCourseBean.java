/*
 * Answer to whether a user has a course: carries a userType, a hasCourse flag and a jumpUrl.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

/**
 * Class Note:
 * 校验用户是否有课程信息
 */
public class CheckUserCourseBean {

    /**
     * Read-only; unlike hasCourse and jumpUrl it has no setter.
     */
    private String userType;
    private boolean hasCourse;
    private String jumpUrl;

    public String getUserType() {
        return userType;
    }

    public boolean isHasCourse() {
        return hasCourse;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
