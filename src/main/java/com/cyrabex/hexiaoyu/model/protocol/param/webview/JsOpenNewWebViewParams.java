/*
 * Read-only holder for a request to open a new view: a callback id plus Data that carries the
 * target url and a shouldAutorotate flag, exposed only through getters.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.webview;

/**
 * typename:JsOpenNewWebViewParams
 *
 */

public class JsOpenNewWebViewParams {

    /**
     * callbackId : 123456
     * data : {"url":"...","shouldAutorotate":"true"}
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
         * shouldAutorotate : true
         */

        private boolean shouldAutorotate;
        private String url;

        public String getUrl() {
            return url;
        }

        public boolean isShouldAutorotate() {
            return shouldAutorotate;
        }
    }
}
