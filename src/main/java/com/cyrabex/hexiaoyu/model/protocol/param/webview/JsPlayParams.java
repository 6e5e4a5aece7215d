/*
 * Read-only holder for a play request: a callback id and Data that gives a media type string, such
 * as audio in the example, and the url to play.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.webview;

public class JsPlayParams {


    /**
     * callbackId : 123456
     * data : {"type":"audio","url":"..."}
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
         * type : audio
         * url : ...
         */

        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
