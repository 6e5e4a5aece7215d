/*
 * Holds a math activity: a theme, a share image and a list of courses. Each course carries lock
 * state, an unlock time, lock and course type codes, display fields and its own share image. Only
 * CoursesBean adds any logic: it turns the unlock time into a short month-day label.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

import com.cyrabex.hexiaoyu.util.DateUtils;

import java.util.List;

/**
 * 数学活动
 */

public class MathCourseListBean {

    private String theme;
    private String shareImg;
    /**
     * Stays null until it is set or filled, so callers must null-check it before they iterate.
     */
    private List<CoursesBean> courses;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public String getShareImg() {
        return shareImg;
    }

    /**
     * A static nested class, so it can be created without an enclosing MathCourseListBean.
     */
    public static class CoursesBean {
        /*
         * 锁
         */
        private boolean unlock;
        /**
         * 解锁时间
         */
        private long unlockTime;
        //锁类型
        private int lockType;

        /**
         * 课程类型
         */
        private int courseType;
        /**
         * A boxed Long, unlike the primitive ids in the other beans, so getId returns null when no
         * id was filled, and unboxing that into a long throws NullPointerException.
         */
        private Long id;
        private String title;
        private String headImg;
        private String learnStatus;
        private int courseNum;
        //课程分享图片
        private String shareImage;

        public String getShareImage() {
            return shareImage;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }

        public int getLockType() {
            return lockType;
        }

        public int getCourseType() {
            return courseType;
        }

        public long getUnlockTime() {
            return unlockTime;
        }

        /**
         * Treats unlockTime as milliseconds and formats it with the pattern MM月dd日, a two-digit
         * month and day. Any exception thrown by DateUtils.formatMillis is caught and turned into
         * an empty string, so a caller sees "" instead of an error.
         */
        public String getStringUnlockTime() {
            try {
                return DateUtils.formatMillis(unlockTime, "MM月dd日");
            } catch (Exception e) {
                return "";
            }
        }

        public Long getId() {
            return id;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getCourseNum() {
            return courseNum;
        }

        public String getLearnStatus() {
            return learnStatus;
        }
    }
}
