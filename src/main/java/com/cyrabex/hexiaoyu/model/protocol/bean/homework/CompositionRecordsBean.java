/*
 * Holds a list of composition submission records. Each record has a homework id, a status, a
 * submitted image url, an update time and a list of homework materials. It has getters only, and
 * no list is created by default.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

import java.util.List;

public class CompositionRecordsBean {

    private List<UserSubmitListBean> userSubmitList;

    public List<UserSubmitListBean> getUserSubmitList() {
        return userSubmitList;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing CompositionRecordsBean.
     */
    public class UserSubmitListBean {
        /*作业id*/
        private long homeworkId;
        /*作业状态*/
        private String status;
        /*作业提交图*/
        private String url;
        private long updateTime;
        /**
         * Unlike MyHomeworkBean.UserHomeworkVo, this getter does no lazy creation, so it can
         * return null.
         */
        private List<HomeworkMaterialBean> homeworkMaterialList;

        public long getUpdateTime() {
            return updateTime;
        }

        public long getHomeworkId() {
            return homeworkId;
        }

        public String getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public List<HomeworkMaterialBean> getHomeworkMaterialList() {
            return homeworkMaterialList;
        }
    }

}
