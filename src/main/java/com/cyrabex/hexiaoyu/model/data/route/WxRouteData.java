/*
 * Route target for a mini-program jump: the same type, appid and original-id fields as
 * PushCustonData.PushOpenMiniParams, plus a page path, all read-only.
 */
package com.cyrabex.hexiaoyu.model.data.route;

/**
 * 类描述：微信路由数据结构
 */

public class WxRouteData {
    private int miniProgramType;//  跳转的小程序类型
    private String appId; // 小程序appid
    private String appWechatNum; // 小程序原始 id
    private String path; // 页面路径

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppWechatNum() {
        return appWechatNum;
    }

    public String getPath() {
        return path;
    }
}
