/*
 * Getter-only JSON holder for a list of teachers, each with a title, a name, a WeChat id and a
 * business type kept as plain strings.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.classpage;

import java.util.List;

/**
 * 我的班主任列表
 */
public class HeadTeacherBean {

    /**
     * Null when the response has no teacherList field.
     */
    private List<Teacher> teacherList;

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    /**
     * businessType：LAUNCHCOURSE 体验课，COURSE 正式课
     */
    public static class Teacher {
        private String title;
        private String teacherName;
        private String teacherWechatNum;
        private String businessType;

        public String getTitle() {
            return title;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherWechatNum() {
            return teacherWechatNum;
        }

        public String getBusinessType() {
            return businessType;
        }
    }
}
