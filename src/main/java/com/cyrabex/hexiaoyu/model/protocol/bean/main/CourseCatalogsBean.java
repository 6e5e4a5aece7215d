package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogsBean {

    /**
     * courseId : 100102
     * courseTitle : 训练营测试课程0912
     * campId : 1015
     * activeStatus : not_start
     * themeType : test
     */

    private Long courseId;
    private String courseTitle;
    private Long campId;
    private String activeStatus;
    private String themeType;
    private List<CourseCatalogRsp> courseCatalogRsp;
    private boolean isBuy;

    public boolean isBuy() {
        return isBuy;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    /**
     * Boxed Long that may be null. Unboxing it to long then throws NullPointerException.
     */
    public Long getCourseId() {
        return courseId;
    }

    /**
     * Boxed and possibly null, like getCourseId.
     */
    public Long getCampId() {
        return campId;
    }

    /**
     * Stores an empty ArrayList in place of null, so this never returns null. Items added to the
     * returned list stay in this bean.
     */
    public List<CourseCatalogRsp> getCourseCatalogRsp() {
        if (null == courseCatalogRsp) {
            courseCatalogRsp = new ArrayList<>();
        }
        return courseCatalogRsp;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getThemeType() {
        return themeType;
    }


    /**
     * Non-static inner class. Its courseId is a String, while the outer courseId is a Long, so
     * compare them as text.
     */
    public class CourseCatalogRsp {
        /**
         * id : 1
         * courseId : 100037
         * catalogTitle : 目录1
         * isBuy : true
         * unlock : false
         * isFinish : false
         */

        private Long id;
        private String courseId;
        private String catalogTitle;
        private String catalogImg;

        private long createTime;
        private long updateTime;
        /**
         * Defaults to 0 when absent, like the other long times here.
         */
        private long firstBeginTime;
        private boolean isBuy;
        private boolean unlock;
        private boolean isFinish;
        private String jumpUrl;
        /**
         * Defaults to 0 when absent.
         */
        private int courseType;

        public Long getId() {
            return id;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCatalogTitle() {
            return catalogTitle;
        }

        public String getCatalogImg() {
            return catalogImg;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public boolean isBuy() {
            return isBuy;
        }

        public long getFirstBeginTime() {
            return firstBeginTime;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getCourseType() {
            return courseType;
        }
    }

}
