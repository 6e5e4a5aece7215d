/*
 * Response for today's lessons: a purchase flag kept as a String and a list of
 * TodayCourseDetailBean entries, one per course. The outer getter never returns null for the list,
 * while the nested entries are read-only and expose ids, names, camp, catalog, image, start time
 * and status codes.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note:
 * 今日学习课程
 */
public class TodayCourseBean {

    /*是否购买课程*/
    private String isOrNotBuyCourse;
    private List<TodayCourseDetailBean> courseList;

    public String getIsOrNotBuyCourse() {
        return isOrNotBuyCourse;
    }

    /**
     * Creates and stores an empty list on the first call when none was set, so callers can iterate
     * without a null check and later calls return that same list.
     */
    public List<TodayCourseDetailBean> getCourseList() {
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        return courseList;
    }

    public static class TodayCourseDetailBean {
        /**是否完成**/
        private int finishStatus;
        /**试听状态**/
        private int auditionStatus;
        /**课程类型**/
        private int subject;
        private long campId;
        private String campName;
        private String cocosSence;
        private String catalogName;
        private int index;
        private long courseId;
        private String courseName;
        private String courseHeadImage;
        private long beginTime;
        private String courseVersion;

        public String getCocosSence() {
            return cocosSence;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public int getIndex() {
            return index;
        }

        public long getCampId() {
            return campId;
        }

        public String getCampName() {
            return campName;
        }

        public long getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getSubject() {
            return subject;
        }

        public String getCourseHeadImage() {
            return courseHeadImage;
        }

        public long getBeginTime() {
            return beginTime;
        }

        /**
         * finishStatus and auditionStatus are plain int codes; their values are not checked here.
         */
        public int getFinishStatus() {
            return finishStatus;
        }

        public int getAuditionStatus() {
            return auditionStatus;
        }

        public String getCourseVersion() {
            return courseVersion;
        }
    }
}
