package com.cyrabex.hexiaoyu.ui.view.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cyrabex.jsbridge.JsCallback;
import com.cyrabex.jsbridge.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * X5 web view with the native end of the JS bridge (the page end is put in by
 * JsBridgeWebViewClient): the page's messages {handlerName, data, callbackId} arrive on
 * "QlJsBridge", run the named handler on the UI thread, and its answers go back by callbackId.
 */
public class QlWebView extends WebView {

    private final Map<String, JsHandler> handlers = new HashMap<>();
    private JsHandler defaultHandler;

    public QlWebView(Context context) {
        super(context);
        addJavascriptInterface(new NativeBridge(), "QlJsBridge");
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(JsHandler handler) {
        defaultHandler = handler;
    }

    private void dispatch(String message) {
        try {
            JSONObject json = new JSONObject(message);
            JsHandler handler = handlers.get(json.optString("handlerName"));
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler == null) {
                return;
            }
            // No callback when the page asked for no answer; handlers check for null.
            String callbackId = json.optString("callbackId");
            handler.handle(json.isNull("data") ? null : json.optString("data"),
                    callbackId.isEmpty() ? null : new PageCallback(callbackId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void respond(String callbackId, String data, boolean keep) {
        try {
            JSONObject json = new JSONObject();
            json.put("responseId", callbackId);
            json.put("responseData", data);
            json.put("keep", keep);
            final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + json + ");";
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class NativeBridge {
        // Called on the JS thread; handlers touch views, so they run on the UI thread.
        @JavascriptInterface
        public void send(final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    private class PageCallback implements JsCallback {
        private final String callbackId;

        PageCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onCallBack(String data) {
            respond(callbackId, data, false);
        }

        @Override
        public void onResult(String data) {
            respond(callbackId, data, true);
        }
    }
}
