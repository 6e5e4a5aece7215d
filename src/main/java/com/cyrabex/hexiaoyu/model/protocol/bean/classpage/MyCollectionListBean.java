/*
 * Wraps a list of collected work entries, each with ids, a course name, a type, an image, an
 * update time, a write flag and a jump URL. The list getter never returns null, and jumpUrl is the
 * only entry field that can be changed after creation.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.classpage;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionListBean {

    private List<CollectionBean> myWorkList;

    /**
     * Creates and stores an empty ArrayList when the field is null, so repeated calls share one
     * list.
     */
    public List<CollectionBean> getMyWorkList() {
        if(myWorkList == null){
            myWorkList = new ArrayList<>();
        }
        return myWorkList;
    }

    /**
     * Non-static inner class tied to an enclosing MyCollectionListBean; its ids are strings here,
     * unlike the Long campId in the camp beans.
     */
    public class CollectionBean {
        private String campId;
        private String courseName;
        private String workId;
        private String courseId;
        private String courseWorkType;
        private String courseHeadImage;
        private long updateTime;
        /**
         * Kept as a raw string, with no conversion to boolean done in this class.
         */
        private String write; //是否支持写字
        private String jumpUrl;

        public String getCourseId() {
            return courseId;
        }

        public String getCampId() {
            return campId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseHeadImage() {
            return courseHeadImage;
        }

        public String getWorkId() {
            return workId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getCourseWorkType() {
            return courseWorkType;
        }

        public String getWrite() {
            return write;
        }
    }
}
