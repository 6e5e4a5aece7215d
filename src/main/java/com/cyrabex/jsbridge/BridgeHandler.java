/*
 * Handles one named bridge call from the page and answers through the given callback.
 */
package com.cyrabex.jsbridge;

public  interface BridgeHandler {

	 void handler(String data, CallBackFunction function);

}
