/*
 * Holds a phone number, verification code and password for a phone-binding request, all set at
 * once.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.newbie;

public class BindPhoneParams {

    private String phoneNum;
    private String code;

    /**
     * Every value comes from this constructor, and the class declares no setters, so a new object
     * is needed to change any of them.
     */
    public BindPhoneParams(String phoneNum, String code, String password) {
        this.phoneNum = phoneNum;
        this.code = code;
        this.password = password;
    }

    private String password;
}
