/*
 * Wraps one model string, set only in the constructor and exposed by no getter.
 */
package com.cyrabex.hexiaoyu.model.data.cc.ret;

public class CCEyeProtectionModel {
    String model;

    public CCEyeProtectionModel(String model) {
        this.model = model;
    }
}
