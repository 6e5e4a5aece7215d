/*
 * Receives the string reply for a message sent across the bridge.
 */
package com.cyrabex.jsbridge;

public  interface CallBackFunction {
	 void onCallBack(String data);

}
