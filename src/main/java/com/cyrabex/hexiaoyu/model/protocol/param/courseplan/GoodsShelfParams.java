/*
 * Wraps a single show-position string; callers can read the public InCourse constant without
 * creating an instance.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.courseplan;

public class GoodsShelfParams {
    public static final String InCourse = "InCourse";

    public GoodsShelfParams(String showPosition) {
        this.showPosition = showPosition;
    }

    /**
     * 展示位置
     */
    private String showPosition;
}
