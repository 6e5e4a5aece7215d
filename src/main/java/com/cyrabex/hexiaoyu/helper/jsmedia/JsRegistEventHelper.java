/*
 * Records which named H5 events are registered, keyed by event name, for other code to read
 * through getEventStates.
 */
package com.cyrabex.hexiaoyu.helper.jsmedia;

import android.util.Log;

import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.model.protocol.param.webview.JsRegistEventParams;
import com.cyrabex.jsbridge.JsCallback;

import java.util.HashMap;
import java.util.Map;

public class JsRegistEventHelper {

    private final static String TAG = "JsRegistEventHelper";

    /**
     * Unregistering keeps the key with false instead of removing it. A name absent from the map
     * was never registered, while false means it was turned off; registering the same name again
     * overwrites the value.
     */
    private Map<String, Boolean> eventStates = new HashMap<>();

    public void registerEvent(String params, JsCallback callback) {
        Log.d(TAG, "registEvent: " + params);
        try {
            // The callback is never answered. Malformed JSON or missing data is printed and
            // ignored, and the map is left unchanged.
            JsRegistEventParams jsRegistEventParams = JsonUtil.getInstance().fromJson(params, JsRegistEventParams.class);
            String eventName = jsRegistEventParams.getData().getEventName();
            eventStates.put(eventName, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterEvent(String params, JsCallback callback) {
        Log.d(TAG, "unRegistEvent: " + params);
        try {
            JsRegistEventParams jsRegistEventParams = JsonUtil.getInstance().fromJson(params, JsRegistEventParams.class);
            String eventName = jsRegistEventParams.getData().getEventName();
            eventStates.put(eventName, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The live map is returned, so callers see later updates.
     */
    public Map<String, Boolean> getEventStates() {
        return eventStates;
    }
}
