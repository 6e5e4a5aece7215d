/*
 * Describes one goods shelf: title, id, sort key, an advert image and jump URL, a layout style,
 * and the CourseShelfBean list it shows.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.home;

import java.util.List;

public class GoodShelfBean {
    /**
     * LIST and AROUND are the layout style names this class defines. getLayoutStyle returns the
     * raw stored string, so matching against these constants is case-sensitive under equals.
     */
    public static final String LIST = "LIST";
    public static final String AROUND = "AROUND";
    private String layoutStyle;
    private long sort;
    private String advtJumpUrl;
    private long id;
    private List<CourseShelfBean> courseList;
    private String title;
    private String advtImage;

    /**
     * Returns the stored list itself rather than a copy, so changes made through it reach this
     * bean.
     */
    public List<CourseShelfBean> getCourseList() {
        return courseList;
    }

    public String getLayoutStyle() {
        return layoutStyle;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public long getSort() {
        return sort;
    }

    public String getAdvtImage() {
        return advtImage;
    }

    public String getAdvtJumpUrl() {
        return advtJumpUrl;
    }
}
