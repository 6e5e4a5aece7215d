/*
 * A flat record of one course in a wrong-answer listing, with a mistake count, lock fields, an
 * unlock time and a jump url. It has getters only.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

public class CourseWrongBean {

    /**
     * A primitive long, so a missing id reads as 0, not null.
     */
    private long id;
    private int courseType;
    private String title;
    private String headImg;
    private int courseNum;
    private int mistakeCount;
    private String learnStatus;
    private boolean unlock;
    /**
     * Here lockType is a String, while MathCourseListBean.CoursesBean stores it as an int; code
     * that handles both must convert between them.
     */
    private String lockType;
    private long unlockTime;
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public long getId() {
        return id;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public String getLockType() {
        return lockType;
    }

    public int getMistakeCount() {
        return mistakeCount;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public long getUnlockTime() {
        return unlockTime;
    }
}
