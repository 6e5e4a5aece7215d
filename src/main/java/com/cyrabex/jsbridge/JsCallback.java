package com.cyrabex.jsbridge;

/**
 * Answers one call from the page. onCallBack is the single answer; onResult may be sent any number
 * of times (for example start, complete, error of a media play) and keeps the page's callback.
 */
public interface JsCallback extends CallBackFunction {

    void onResult(String data);

}
