/*
 * Mutable holder for one URL string, read and written through its getter and setter; it is null
 * until set.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.config;

public class SmallLessonUrlBean {

    private String lightUrl;

    public String getLightUrl() {
        return lightUrl;
    }

    public void setLightUrl(String lightUrl) {
        this.lightUrl = lightUrl;
    }
}
