/*
 * Wraps one phone number string, set only by the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.login;

public class SendValidCodeParams {

    /**
     * 手机号
     */
    private String phoneNum;

    public SendValidCodeParams(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
