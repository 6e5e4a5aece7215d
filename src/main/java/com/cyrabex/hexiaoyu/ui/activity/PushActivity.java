/*
 * Handles notification clicks. It shows a layout, takes the push payload from the body extra,
 * brings MainActivity forward, acts on the payload's after_open value and then finishes itself.
 * go_app needs nothing more, go_url opens the in-app web browser, and go_custom parses a nested
 * JSON action whose only handled type opens a mini program through PackageUtils.
 */
package com.cyrabex.hexiaoyu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.helper.PackageUtils;
import com.cyrabex.hexiaoyu.model.data.PushData;
import com.cyrabex.hexiaoyu.model.data.push.PushCustonData;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {

    private static String TAG = PushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // An empty or missing body ends here, before MainActivity is brought forward and without
        // calling finish.
        final String body = intent.getStringExtra("body");
        Log.d(TAG, "onMessage: " + body);
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // Activity.runOnUiThread runs the block at once if onMessage is already on the UI thread,
        // and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.bringToFront(PushActivity.this);
                try {
                    PushData pushData = JsonUtil.getInstance().fromJson(body, PushData.class);
                    // A payload without a body object returns from the runnable early, so finish()
                    // is skipped too.
                    if (null == pushData.getBody()) {
                        return;
                    }
                    String afterOpen = pushData.getBody().getAfter_open();
                    if (TextUtils.equals(afterOpen, "go_app")) {
                        //无需额外处理
                    }else if (TextUtils.equals(afterOpen, "go_url")) {
                        if (TextUtils.isEmpty(pushData.getBody().getUrl())) {
                            // An empty url falls back to a fixed default page instead of opening
                            // nothing.
                            WebViewBrowserActivity.start(PushActivity.this, "https://read.example");
                        }else {
                            WebViewBrowserActivity.start(PushActivity.this, pushData.getBody().getUrl());
                        }
                    }else if (TextUtils.equals(afterOpen, "go_custom")) {
                        handleCustomAction(pushData.getBody().getCustom(), pushData.getBody().getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure during parsing or in handleCustomAction is logged as an event
                    // with the raw body, and finish() still runs after the catch.
                    LogHelper.logEvent(TAG, "onMessage", body, "", "", e.getMessage());
                }
                PushActivity.this.finish();
            }
        });
    }

    private void handleCustomAction(String pushExtra, String url) {
        PushCustonData pushCustonData = JsonUtil.getInstance().fromJson(pushExtra, PushCustonData.class);
        // Only the open_wx_miniprogram type is acted on; its params are turned into a string with
        // toString and parsed a second time into PushOpenMiniParams.
        if (TextUtils.equals("open_wx_miniprogram", pushCustonData.getEventType())) {
            openWxMiniProgram(this, pushCustonData.getParams().toString(), url);
        } else {
            Log.d(TAG, "dealWithCustomAction，未定义类型事件");
        }
    }

    private void openWxMiniProgram(Context context, String paramsJsonStr, String url) {
        Log.d(TAG, "openWxMiniProgrom:" + paramsJsonStr + " url:" + url);
        PushCustonData.PushOpenMiniParams paramsOriginal = JsonUtil.getInstance().fromJson(paramsJsonStr, PushCustonData.PushOpenMiniParams.class);
        PackageUtils.launchMiniProgram(context, url, paramsOriginal.getAppWechatNum() , paramsOriginal.getMiniProgramType(), null, "123");
    }
}
