/*
 * Pairs a phone number with a verification code; both are set only through the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.login;

public class CodeLoginParams {

    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * 验证码
     */
    private String code;

    public CodeLoginParams(String phoneNum, String code) {
        this.phoneNum = phoneNum;
        this.code = code;
    }
}
