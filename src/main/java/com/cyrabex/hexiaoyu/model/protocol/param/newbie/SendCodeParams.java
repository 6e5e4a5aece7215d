/*
 * Holds a phone number and business type for a request to send a verification code.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.newbie;

public class SendCodeParams {

    public SendCodeParams(String phoneNum, String businessType) {
        this.phoneNum = phoneNum;
        this.businessType = businessType;
    }

    private String phoneNum;
    private String businessType;


}
