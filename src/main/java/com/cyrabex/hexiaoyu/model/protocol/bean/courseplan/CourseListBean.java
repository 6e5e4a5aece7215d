/*
 * Holds a course list: one test activity type string plus a list of course entries. Each entry
 * carries an id, a name, its place in the order, a start time, homework, study, test and
 * authorization status strings, and an earned and total score. Every field is private and has only
 * a getter, with no setter or constructor, so values can only be filled by code that writes fields
 * directly, such as reflection-based parsing.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

import java.util.List;

public class CourseListBean {

    private String testActivityType;

    /**
     * No initializer, so getCourseEntityList returns null rather than an empty list until the
     * field is filled.
     */
    private List<CourseTaskEntity> courseEntityList;

    public String getTestActivityType() {
        return testActivityType;
    }

    public List<CourseTaskEntity> getCourseEntityList() {
        return courseEntityList;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing CourseListBean; creating
     * one in code needs outer.new CourseTaskEntity().
     */
    public class CourseTaskEntity {
        /*课程id*/
        private long courseId;
        /*课程名字*/
        private String name;
        /*课程在整个课程中的序号*/
        private int sort;
        /*课程上课时间*/
        private long courseStartTime;
        private String homeworkType;

        private String homeworkCompleteStatus;
        /*上课状态*/
        private String startStatus;
        /*课程头像*/
        private String headImage;
        /*课程学习状态*/
        private String studyStatus;
        /*测评进行状态*/
        private String testStatus;
        /*已获得积分*/
        private int courseAlreadyScore;
        /*课程总积分*/
        private int courseTotalScore;
        /*授权状态*/
        private String authStatus;

        public String getHomeworkType() {
            return homeworkType;
        }

        public String getHomeworkCompleteStatus() {
            return homeworkCompleteStatus;
        }

        public long getCourseId() {
            return courseId;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public String getTestStatus() {
            return testStatus;
        }

        public String getAuthStatus() {
            return authStatus;
        }

        public long getCourseStartTime() {
            return courseStartTime;
        }

        public String getStartStatus() {
            return startStatus;
        }

        public String getStudyStatus() {
            return studyStatus;
        }

        public int getCourseAlreadyScore() {
            return courseAlreadyScore;
        }

        /**
         * The earned and total scores are plain ints and nothing checks that earned stays at or
         * below total; a progress ratio built from them must guard against a total of 0.
         */
        public int getCourseTotalScore() {
            return courseTotalScore;
        }
    }
}
