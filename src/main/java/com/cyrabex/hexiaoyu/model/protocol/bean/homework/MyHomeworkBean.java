/*
 * Holds a homework id and the user's homework result, meaning a report id, a report url and the
 * material list. Its getters create a missing nested object or list on demand, so callers never
 * get null from them.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

import java.util.ArrayList;
import java.util.List;

public class MyHomeworkBean {

    private long homeworkId;
    private UserHomeworkVo userHomeworkVo;

    public long getHomeworkId() {
        return homeworkId;
    }

    /**
     * Creates the object on first call if it is missing and stores it, so repeated calls return
     * the same instance; a new one has reportId 0 and reportUrl null.
     */
    public UserHomeworkVo getUserHomeworkVo() {
        if (userHomeworkVo == null) {
            userHomeworkVo = new UserHomeworkVo();
        }
        return userHomeworkVo;
    }

    public static class UserHomeworkVo {
        /*报告id*/
        private long reportId;
        /*报告链接*/
        private String reportUrl;

        private List<HomeworkMaterialBean> homeworkMaterialList;

        public long getReportId() {
            return reportId;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        /**
         * Stores a new mutable ArrayList when the field is missing, so items a caller adds stay in
         * the bean and show up on later calls.
         */
        public List<HomeworkMaterialBean> getHomeworkMaterialList() {
            if (homeworkMaterialList == null) {
                homeworkMaterialList = new ArrayList<>();
            }
            return homeworkMaterialList;
        }
    }
}
