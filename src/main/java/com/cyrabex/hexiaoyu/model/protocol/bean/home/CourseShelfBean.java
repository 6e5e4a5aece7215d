/*
 * Describes one course on a shelf: type, full and short titles, head image, detail link, sort key,
 * bargain status, and the price, bargainPrice and reducePrice amounts as longs. All fields are
 * read-only through getters. The class computes nothing from the three price values, so no
 * relation among them is enforced here.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.home;

public class CourseShelfBean {
    private String courseType;
    private String headImage;
    private long price;
    private long courseId;
    /**
     * sort is a plain long ordering value; this class does not sort anything itself.
     */
    private long sort;
    private String courseShortTitle;
    private long bargainPrice;
    private long reducePrice;
    private String bargainStatus;
    private String detailUrl;
    private String courseTitle;

    public long getBargainPrice() {
        return bargainPrice;
    }

    public String getBargainStatus() {
        return bargainStatus;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseShortTitle() {
        return courseShortTitle;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getHeadImage() {
        return headImage;
    }

    public long getPrice() {
        return price;
    }

    public long getReducePrice() {
        return reducePrice;
    }

    public long getSort() {
        return sort;
    }
}
