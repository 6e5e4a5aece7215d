/*
 * Wraps one type string, fixed at construction with no accessor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.helper;

public class HxyClassInviteParams {
    private String type;

    public HxyClassInviteParams(String type) {
        this.type = type;
    }
}
