package com.cyrabex.jsbridge;

import android.util.Log;

/**
 * Takes the messages the page sends without a name, or under a name no handler is registered for.
 * It only logs them; the page gets no answer.
 */
public class JsDefaultHandler implements JsHandler {

    @Override
    public void handle(String data, JsCallback callback) {
        Log.d("JsDefaultHandler", "unhandled message: " + data);
    }

}
