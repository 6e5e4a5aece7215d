/*
 * Callback payload for the web page: a callback id paired with a nested Data that holds only an
 * event name, both fixed at construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

public class JsEventCallBackBean {
    private String callbackId;
    private Data data;

    public JsEventCallBackBean(String callbackId, Data data) {
        this.callbackId = callbackId;
        this.data = data;
    }

    public static class Data {
        private String eventName;

        public Data(String eventName) {
            this.eventName = eventName;
        }
    }
}
