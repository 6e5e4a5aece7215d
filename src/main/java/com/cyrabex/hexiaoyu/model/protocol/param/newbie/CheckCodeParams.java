/*
 * Holds a phone number, code and business type for checking a verification code; all are set only
 * at construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.newbie;

public class CheckCodeParams {

    private String phoneNum;
    private String code;
    private String businessType;

    public CheckCodeParams(String phoneNum, String code, String businessType) {
        this.phoneNum = phoneNum;
        this.code = code;
        this.businessType = businessType;
    }
}
