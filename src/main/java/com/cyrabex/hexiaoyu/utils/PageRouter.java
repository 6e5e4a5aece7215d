/*
 * Turns a server-sent jump into a started activity. A null or empty url does nothing.
 * "EvaluationPage" is the only page name it knows; any other name is logged as a warning and
 * ignored.
 */
package com.cyrabex.hexiaoyu.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyrabex.hexiaoyu.ui.activity.evaluation.EvaluationActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

/**
 * 按服务器下发的跳转类型打开页面：goType "H5" 时 url 为网页地址，否则 url 为页面名
 */
public class PageRouter {

    private static final String TAG = "PageRouter";

    public static void route(Context context, String goType, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // TextUtils.equals accepts null, so a null goType falls through to the page-name checks.
        if (TextUtils.equals("H5", goType)) {
            WebViewBrowserActivity.start(context, url);
        } else if (TextUtils.equals("EvaluationPage", url)) {
            context.startActivity(new Intent(context, EvaluationActivity.class));
        } else {
            Log.w(TAG, "no page for goType:" + goType + " url:" + url);
        }
    }
}
