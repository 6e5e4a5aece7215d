/*
 * Read-only holder for a page jump request: a callback id and a Data object that names the target
 * page in pageName. pageParams is typed Object, so callers must inspect or cast it.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.webview;

/**
 * typename:JsJumpPageParams
 * description:跳转到自定义的某个页面
 *
 */

public class JsJumpPageParams {

    /**
     * callbackId : 123456
     * data : {"pageName":"vipPage","pageParams":{"id":"123456"}}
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
         * pageName : vipPage
         * pageParams : {"id":"123456"}
         */

        private String pageName;
        /**
         * In the example above, pageParams holds a nested map with an id.
         */
        private Object pageParams;

        public String getPageName() {
            return pageName;
        }

        public Object getPageParams() {
            return pageParams;
        }
    }
}
