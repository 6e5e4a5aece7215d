package com.cyrabex.hexiaoyu.config;

public class AppConfig {
    /**
     * The WeChat subscribe-message template; the registered id is not part of the source.
     */
    public static final String WECHAT_TEMPLATE_ID = "";
}
