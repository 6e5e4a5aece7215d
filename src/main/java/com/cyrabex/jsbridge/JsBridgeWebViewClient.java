package com.cyrabex.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Puts window.WebViewJavascriptBridge into every page the web view finishes loading (again on
 * injectBridge; a page that has it already keeps its own). The page calls
 * callHandler(name, data, callback); the message goes to the native object QlWebView registers as
 * "QlJsBridge", and the answer comes back through _handleMessageFromNative.
 */
public class JsBridgeWebViewClient extends WebViewClient {

    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},uid=0;"
            + "function post(n,d,cb){var m={handlerName:n,data:typeof d==='string'?d:JSON.stringify(d)};"
            + "if(cb){m.callbackId='cb_'+(++uid);cbs[m.callbackId]=cb;}window.QlJsBridge.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={callHandler:function(n,d,cb){post(n,d,cb);},"
            + "send:function(d,cb){post('',d,cb);},"
            + "_handleMessageFromNative:function(m){var cb=cbs[m.responseId];if(!cb)return;"
            + "if(!m.keep)delete cbs[m.responseId];cb(m.responseData);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final WebView webView;

    public JsBridgeWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectBridge(webView);
    }

    public void injectBridge(WebView view) {
        view.evaluateJavascript(BRIDGE_JS, null);
    }
}
