/*
 * Callback payload telling the page whether the navigation bar is shown, as a boolean inside Data
 * paired with the callback id.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.webview;

public class JsIsTopBarShowCallBackBean {
    private String callbackId;
    private Data data;

    public JsIsTopBarShowCallBackBean(String callbackId, Data data) {
        this.callbackId = callbackId;
        this.data = data;
    }

    public static class Data {
        private boolean isNavigationShow;

        public Data(boolean isNavigationShow) {
            this.isNavigationShow = isNavigationShow;
        }
    }
}
