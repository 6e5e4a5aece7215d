/*
 * Read-only data holder for a teacher name and a list of camp entries. Each entry carries an id, a
 * title, an image, progress counts and a start time. Only getters exist, so values are filled in
 * from outside the class.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.campslist;

import java.util.List;

public class MathCoursesBean {

    private String teacherName;
    /**
     * Returned as stored and null when never set, unlike UserCampsBean, whose getter creates an
     * empty list.
     */
    private List<CampProjectEntity> campProjectEntities;

    public String getTeacherName() {
        return teacherName;
    }

    public List<CampProjectEntity> getCampProjectEntities() {
        return campProjectEntities;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing MathCoursesBean instance.
     */
    public class CampProjectEntity {
        /**
         * Boxed Long, so getCampId can return null when unset, while the primitive counters and
         * startTime default to 0.
         */
        private Long campId;
        private String title;
        private String headImage;
        private int finishNum;
        private int allNum;
        private int actualCourseNum;
        private long startTime;

        public Long getCampId() {
            return campId;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public int getAllNum() {
            return allNum;
        }

        public int getActualCourseNum() {
            return actualCourseNum;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
