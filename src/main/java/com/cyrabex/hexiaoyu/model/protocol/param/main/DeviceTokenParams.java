/*
 * Wraps one device token string, set at construction and never exposed through accessors.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

public class DeviceTokenParams {

    /**
     * device token
     */
    private String deviceToken;

    public DeviceTokenParams(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
