/*
 * Callback payload answering a bar-height query: the callback id plus a Data pair of two heights,
 * height and pxHeight, each set once through the constructors.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

public class JsGetBarHeightCallBackBean {
    private String callbackId;

    private Data data;

    public JsGetBarHeightCallBackBean(String callbackId, Data data) {
        this.callbackId = callbackId;
        this.data = data;
    }

    public static class Data {
        private int height;
        private int pxHeight;

        public Data(int height, int pxHeight) {
            this.height = height;
            this.pxHeight = pxHeight;
        }
    }
}
