/*
 * Callback payload for media playback: it is built with only the callback id, then given a status
 * code and message through setData.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

public class JsPlayMediaCallBackBean {
    private String callbackId;
    private Data data;

    public JsPlayMediaCallBackBean(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * Until this is called, data stays null.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int status;
        private String msg;

        public Data(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }
}
