/*
 * Holds only the contract status string for the user's privacy agreement, read-only.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

public class UserPrivacyBean {
    private String contractStatus;

    public String getContractStatus() {
        return contractStatus;
    }
}
