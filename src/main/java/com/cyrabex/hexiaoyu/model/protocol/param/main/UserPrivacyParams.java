/*
 * Wraps one contract version string, set at construction with no accessor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

public class UserPrivacyParams {
    private String contractVersion;

    public UserPrivacyParams(String contractVersion) {
        this.contractVersion = contractVersion;
    }
}
