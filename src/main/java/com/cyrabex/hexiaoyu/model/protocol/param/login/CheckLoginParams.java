/*
 * Pairs a phone number with a verification code, both fixed at construction and without accessors.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.login;

public class CheckLoginParams {

    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * 验证码
     */
    private String code;

    public CheckLoginParams(String phoneNum, String code) {
        this.phoneNum = phoneNum;
        this.code = code;
    }
}
