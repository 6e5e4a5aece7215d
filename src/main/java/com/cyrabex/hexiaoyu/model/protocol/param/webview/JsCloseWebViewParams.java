/*
 * Read-only holder of a callback id and a Data object whose needAlert flag says whether to show an
 * alert before closing the page. The classes define getters only.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.webview;

/**
 * typename:JsCloseWebViewParams
 * description:js调用该协议用于关闭当前web页面
 */

public class JsCloseWebViewParams {

    /**
     * callbackId : 123456
     * data : {"needAlert":true}
     */

    private String callbackId;
    private Data data;

    public String getCallbackId() {
        return callbackId;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * needAlert : true
         */

        private boolean needAlert;

        /**
         * needAlert is a primitive boolean, so it reads false whenever the payload leaves it out.
         */
        public boolean isNeedAlert() {
            return needAlert;
        }
    }
}
