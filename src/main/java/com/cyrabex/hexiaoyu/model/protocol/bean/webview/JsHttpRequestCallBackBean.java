/*
 * Callback payload that carries an HTTP response as a plain string alongside its callback id.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

public class JsHttpRequestCallBackBean {
    private String callbackId;
    private String data;

    public JsHttpRequestCallBackBean(String callbackId, String data) {
        this.callbackId = callbackId;
        this.data = data;
    }
}
