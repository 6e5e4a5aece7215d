/*
 * Sends string data to the page, with or without a reply callback.
 */
package com.cyrabex.jsbridge;

public  interface WebViewJavascriptBridge {

	 void send(String data);
	 void send(String data, CallBackFunction responseCallback);

}
