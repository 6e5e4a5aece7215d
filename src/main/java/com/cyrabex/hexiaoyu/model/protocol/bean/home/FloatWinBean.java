/*
 * Holds a floating window's image and target URL as two read-only strings.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.home;

public class FloatWinBean {

    private String floatUrl;
    private String floatImg;

    public String getFloatUrl() {
        return floatUrl;
    }

    public String getFloatImg() {
        return floatImg;
    }
}
