/*
 * Holds the callback id and the pay request values passed in from the web page for starting a
 * WeChat payment.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.webview;

/**
 * H5 发起微信支付的参数
 */
public class JsWeChatPayParams {

    private String callbackId;
    private Data data;

    /**
     * The getter is spelled getCallBackId while the field is callbackId. Only the field name
     * matters to code that fills it by field name.
     */
    public String getCallBackId() {
        return callbackId;
    }

    public Data getData() {
        return data;
    }

    /**
     * There are only getters, so the seven values arrive already filled. Each is a String,
     * timeStamp included, and the values are read back exactly as they came in.
     */
    public static class Data {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
