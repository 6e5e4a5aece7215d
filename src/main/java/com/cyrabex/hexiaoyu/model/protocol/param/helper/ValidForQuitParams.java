/*
 * Bundles a phone number, a code and an optional quit reason.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.helper;

public class ValidForQuitParams {

    private String phoneNum;
    private String code;
    private String quitReason;

    /**
     * Delegates with a null quit reason, so callers without a reason can leave it out.
     */
    public ValidForQuitParams(String phoneNum, String code) {
        this(phoneNum, code, null);
    }

    public ValidForQuitParams(String phoneNum, String code, String quitReason) {
        this.phoneNum = phoneNum;
        this.code = code;
        this.quitReason = quitReason;
    }
}
