/*
 * Pairs a phone number with a password string, both fixed at construction with no getters to read
 * them back.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.login;

public class PasswordLoginParams {

    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * 密码
     */
    private String password;

    public PasswordLoginParams(String phoneNum, String password) {
        this.phoneNum = phoneNum;
        this.password = password;
    }
}
