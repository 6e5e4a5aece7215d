/*
 * Immutable holder that passes a BaseResp unchanged to event-bus subscribers.
 */
package com.cyrabex.hexiaoyu.wrapper.data;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信订阅消息授权的返回
 */
public class WxRespHolder {

    private final BaseResp response;

    public WxRespHolder(BaseResp response) {
        this.response = response;
    }

    public BaseResp getResponse() {
        return response;
    }
}
