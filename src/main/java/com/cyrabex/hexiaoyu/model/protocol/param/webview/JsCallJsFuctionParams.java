/*
 * Pairs a callback id with a nested Data that holds one event name. Both are fixed by
 * constructors, and neither class exposes getters.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.webview;

public class JsCallJsFuctionParams {
    private String callbackId;
    private Data data;

    public JsCallJsFuctionParams(String callbackId, Data data) {
        this.callbackId = callbackId;
        this.data = data;
    }

    public static class Data{
        private String eventName;
        public Data(String eventName) {
            this.eventName = eventName;
        }
    }
}
