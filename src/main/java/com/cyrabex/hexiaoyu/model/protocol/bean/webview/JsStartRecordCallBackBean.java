/*
 * Callback payload for starting a recording: the callback id plus a Data holding a boolean status
 * and a message, set once in the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

public class JsStartRecordCallBackBean {
    private String callbackId;
    private Data data;

    public JsStartRecordCallBackBean(String callbackId, Data data) {
        this.callbackId = callbackId;
        this.data = data;
    }

    public static class Data {
        private boolean status;
        private String msg;

        public Data(boolean status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }
}
