/*
 * Callback payload for playback whose data field is typed as JsStartRecordCallBackBean.Data, so
 * callers build it from that class's status and message alongside the callback id.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

public class JsWeChatPlayCallBackBean {
    private String callbackId;
    private JsStartRecordCallBackBean.Data data;

    public JsWeChatPlayCallBackBean(String callbackId, JsStartRecordCallBackBean.Data data) {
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
