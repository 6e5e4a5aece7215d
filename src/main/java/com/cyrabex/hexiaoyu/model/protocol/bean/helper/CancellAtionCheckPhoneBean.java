/*
 * Wraps a single status string, which stays null until filled.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.helper;

public class CancellAtionCheckPhoneBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
