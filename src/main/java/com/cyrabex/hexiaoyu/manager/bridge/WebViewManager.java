/*
 * Reads params.url from a game request's JSON and opens it in the in-app browser activity; nothing
 * happens when the activity is null or the url is missing or empty.
 */
package com.cyrabex.hexiaoyu.manager.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

/**
 * 游戏请求打开的网页: params.url 在应用内的网页里打开
 */
public class WebViewManager {
    private static final WebViewManager instance = new WebViewManager();

    public static WebViewManager getInstance() {
        return instance;
    }

    public void open(Activity activity, String json) {
        JSONObject params = JSONObject.parseObject(json).getJSONObject("params");
        // A missing params object is handled like a missing url.
        String url = params == null ? null : params.getString("url");
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewBrowserActivity.start(activity, url);
    }
}
