/*
 * Pairs an int type tag with an optional course detail. The constants give 1 for the empty case
 * and 0 for an item.
 */
package com.cyrabex.hexiaoyu.model.data;

import com.cyrabex.hexiaoyu.model.protocol.bean.main.TodayCourseBean;

public class TodaycourseData {
    public static int todaycourse_empty = 1;
    public static int todaycourse_item = 0;
    private int type;
    private TodayCourseBean.TodayCourseDetailBean courseDetailBean;

    public TodaycourseData(int type, TodayCourseBean.TodayCourseDetailBean courseDetailBean) {
        this.courseDetailBean = courseDetailBean;
        this.type = type;
    }

    /**
     * Leaves courseDetailBean null, so getCourseDetailBean returns null for entries built this
     * way, such as the empty type.
     */
    public TodaycourseData(int type) {
        this.type = type;
    }

    public TodayCourseBean.TodayCourseDetailBean getCourseDetailBean() {
        return courseDetailBean;
    }

    public int getType() {
        return type;
    }
}
