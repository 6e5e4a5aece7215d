package com.cyrabex.hexiaoyu.config;

/**
 * 接口地址
 */
public class ApiPaths {

    /**
     * 查询公众号取消订阅的状态，返回 UnSubscribeBean
     */
    public static final String unsubscribeUrl = "v1/common/unsubscribe";
}
