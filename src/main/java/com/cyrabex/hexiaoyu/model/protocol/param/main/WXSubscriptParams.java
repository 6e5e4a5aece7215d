/*
 * Pairs a scene string with an open id, both fixed at construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

public class WXSubscriptParams {
    private String scene;
    private String openId;

    public WXSubscriptParams(String scene, String openId) {
        this.scene = scene;
        this.openId = openId;
    }
}
