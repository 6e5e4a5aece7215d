/*
 * Holds the reply sent back after a recording stops: the callback id plus a Data result.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

/**
 * There are no getters, so its values are only read by whatever serializes its fields.
 */
public class JsStopRecordCallBackBean {
    private String callbackId;
    private Data data;

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Outcome of stopping a recording, with the uploaded recording's url.
     */
    public static class Data {
        private boolean status;
        private String msg;
        private String url;

        /**
         * Fixed at construction, because Data has no setters.
         */
        public Data(boolean status, String msg, String url) {
            this.status = status;
            this.msg = msg;
            this.url = url;
        }
    }
}
