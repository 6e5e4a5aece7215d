/*
 * Wraps one daily comment report's detail in a single nested object, which callers reach through
 * getDailyCommentReportDetailVo before reading any field. That getter returns the field directly,
 * so callers must handle null when it was never filled.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

public class DailyReportDetailBean {

    private DailyCommentReportDetailVo dailyCommentReportDetailVo;

    public DailyCommentReportDetailVo getDailyCommentReportDetailVo() {
        return dailyCommentReportDetailVo;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * DailyReportDetailBean. It cannot be created with new unless an outer instance is supplied.
     */
    public class DailyCommentReportDetailVo {

        private long id;
        private long childCampId;
        private long userId;
        private String conclusion;
        private String conclusionAudio;
        /**
         * Stored as a double, so fractional durations are kept. The class does not fix a unit.
         */
        private double duration;
        private String followRecord;
        private String speechRecord;
        private String teacherName;
        private String babyHeadImg;
        private String courseName;
        private String courseHeadImg;
        private int sort;

        public long getId() {
            return id;
        }

        public long getChildCampId() {
            return childCampId;
        }

        public long getUserId() {
            return userId;
        }

        public String getConclusion() {
            return conclusion;
        }

        public String getConclusionAudio() {
            return conclusionAudio;
        }

        public double getDuration() {
            return duration;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getFollowRecord() {
            return followRecord;
        }

        public String getSpeechRecord() {
            return speechRecord;
        }

        public String getBabyHeadImg() {
            return babyHeadImg;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseHeadImg() {
            return courseHeadImg;
        }

        public int getSort() {
            return sort;
        }
    }
}
