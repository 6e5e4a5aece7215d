/*
 * Wraps one type string, set at construction and readable through getType.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.courseplan;

public class BuyCourseParams {
    private String type;

    public BuyCourseParams(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
