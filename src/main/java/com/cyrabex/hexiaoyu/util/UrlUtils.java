package com.cyrabex.hexiaoyu.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 地址相关的小工具
 */
public class UrlUtils {

    /**
     * The environment a base URL belongs to, told by its host name: "test", "dev", else "prod".
     */
    public static String getEnv(String baseUrl) {
        String host = TextUtils.isEmpty(baseUrl) ? null : Uri.parse(baseUrl).getHost();
        if (host == null) {
            return "prod";
        }
        if (host.contains("test")) {
            return "test";
        }
        return host.contains("dev") ? "dev" : "prod";
    }
}
