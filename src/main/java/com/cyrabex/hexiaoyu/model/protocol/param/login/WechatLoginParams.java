/*
 * Wraps one code string, fixed at construction without accessors.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.login;

public class WechatLoginParams {

    /**
     * 微信code
     */
    private String code;

    public WechatLoginParams(String code) {
        this.code = code;
    }
}
