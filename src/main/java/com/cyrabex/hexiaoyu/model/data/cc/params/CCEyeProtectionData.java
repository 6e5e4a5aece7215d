/*
 * Wraps a single model string, exposed only through its getter.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCEyeProtectionData {
    private String model;

    public String getModel() {
        return model;
    }
}
