/*
 * Stand-in for Alipay mPaaS Nebula (com.alipay.mobile.h5container), not the SDK: where the answer
 * to one H5 call goes.
 */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    /** true when the answer reached the page. */
    boolean sendBridgeResult(JSONObject result);
}
