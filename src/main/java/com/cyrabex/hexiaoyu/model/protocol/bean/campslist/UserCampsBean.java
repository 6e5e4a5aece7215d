/*
 * Holds a teacher name and a list of camp entries, and its list getter never returns null. The
 * field campProjectEntities is read through getUserCampList, whose name differs from the field's.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.campslist;

import java.util.ArrayList;
import java.util.List;

public class UserCampsBean {
    private List<CampEntity> campProjectEntities;
    private String teacherName;

    /**
     * Replaces a null list with a new empty ArrayList and stores it, so later calls return the
     * same list and anything added through it is kept.
     */
    public List<CampEntity> getUserCampList() {
        if (campProjectEntities == null) {
            campProjectEntities = new ArrayList<>();
        }
        return campProjectEntities;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Non-static inner class that belongs to an enclosing UserCampsBean; it mirrors
     * MathCoursesBean.CampProjectEntity except that startTime is a boxed Long.
     */
    public class CampEntity {
        private Long campId;
        private String title;
        private String headImage;
        private int finishNum;
        private int allNum;
        private int actualCourseNum;
        private Long startTime;

        public int getAllNum() {
            return allNum;
        }

        public int getActualCourseNum() {
            return actualCourseNum;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public Long getCampId() {
            return campId;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getTitle() {
            return title;
        }

        /**
         * May return null because startTime is a boxed Long, and unboxing a null into a long
         * throws NullPointerException.
         */
        public Long getStartTime() {
            return startTime;
        }
    }
}
