/*
 * Getter-only holder filled from JSON: body and its fields are null when absent, and the field
 * names keep the JSON's snake case.
 */
package com.cyrabex.hexiaoyu.model.data;

/**
 * 推送消息：body.after_open 为 go_app / go_url / go_custom
 */
public class PushData {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String after_open;
        private String url;
        private String custom;

        public String getAfter_open() {
            return after_open;
        }

        public String getUrl() {
            return url;
        }

        public String getCustom() {
            return custom;
        }
    }
}
