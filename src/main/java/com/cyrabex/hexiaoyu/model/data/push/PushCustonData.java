/*
 * Push message model: an event type string plus an untyped params object, and a nested params
 * shape for opening a mini program.
 */
package com.cyrabex.hexiaoyu.model.data.push;

/**
 * 类描述：自定义的推送数据模型
 *
 */

public class PushCustonData {

    private String event_type; // 消息类型

    /**
     * Declared as Object, so it carries no type. Callers have to convert it to the shape that
     * matches event_type, such as PushOpenMiniParams.
     */
    private Object params; // 消息详细参数

    public static class PushOpenMiniParams {
        private int miniProgramType;//  跳转的小程序类型
        private String appId; // 小程序appid
        private String appWechatNum; // 小程序原始 id

        public int getMiniProgramType() {
            return miniProgramType;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppWechatNum() {
            return appWechatNum;
        }
    }

    //跳转小程序
    public static final String miniProgramType = "open_wx_miniprogram";

    public String getEventType() {
        return event_type;
    }

    public Object getParams() {
        return params;
    }
}
