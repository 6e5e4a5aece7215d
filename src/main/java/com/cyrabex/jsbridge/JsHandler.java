package com.cyrabex.jsbridge;

/**
 * A native method the page calls by name through WebViewJavascriptBridge.callHandler.
 */
public interface JsHandler {

    void handle(String data, JsCallback callback);

}
