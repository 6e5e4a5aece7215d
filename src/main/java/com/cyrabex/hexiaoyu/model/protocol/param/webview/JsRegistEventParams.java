/*
 * Read-only holder for an event registration: a callback id and Data with an event name and
 * eventParams. eventParams is typed Object, so any value shape can be carried, like the example's
 * plain string.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.webview;

/**
 * typename:JsRegistEventParams
 *
 */

public class JsRegistEventParams {

    /**
     * callbackId : 123456
     * data : {"eventName":"test","eventParams":"1234"}
     */

    private String callbackId;
    private Data data;

    public String getCallbackId() {
        return callbackId;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * eventName : test
         * eventParams : 1234
         */

        private String eventName;
        private Object eventParams;

        public String getEventName() {
            return eventName;
        }

        public Object getEventParams() {
            return eventParams;
        }
    }
}
