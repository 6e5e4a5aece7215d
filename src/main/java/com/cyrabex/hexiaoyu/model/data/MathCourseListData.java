/*
 * List row for a course list, either a theme heading or a course entry, told apart by type.
 */
package com.cyrabex.hexiaoyu.model.data;

import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.MathCourseListBean;

public class MathCourseListData {

    private int type;
    private String theme;
    private MathCourseListBean.CoursesBean coursesBean;

    /**
     * Builds a heading row, so coursesBean stays null.
     */
    public MathCourseListData(int type, String theme) {
        this.type = type;
        this.theme = theme;
    }

    /**
     * Builds a course row, so theme stays null.
     */
    public MathCourseListData(int type, MathCourseListBean.CoursesBean coursesBean) {
        this.type = type;
        this.coursesBean = coursesBean;
    }

    public int getType() {
        return type;
    }

    public String getTheme() {
        return theme;
    }

    public MathCourseListBean.CoursesBean getCoursesBean() {
        return coursesBean;
    }
}
