/*
 * Callback payload pairing a callback id with a Data wrapper around a single unionId string, all
 * set at construction and never changed here.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

public class JsGetUnionIdCallBackBean {
    private String callbackId;

    private Data data;

    public JsGetUnionIdCallBackBean(String callbackId, Data data) {
        this.callbackId = callbackId;
        this.data = data;
    }

    public static class Data {
        private String unionId;

        public Data(String unionId) {
            this.unionId = unionId;
        }
    }
}
