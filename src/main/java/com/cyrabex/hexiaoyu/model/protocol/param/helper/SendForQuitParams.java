/*
 * Wraps one phone number string, set only in the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.helper;

public class SendForQuitParams {

    private String phoneNum;

    public SendForQuitParams(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
