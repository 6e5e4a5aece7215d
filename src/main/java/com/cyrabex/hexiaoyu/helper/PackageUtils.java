/*
 * Goes through the app-wide WeChat API object held by MyApplication to check installation and open
 * a mini program, and hands sharing on to WechatHelper.
 */
package com.cyrabex.hexiaoyu.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 与其他应用(微信)打交道: 打开小程序、分享、是否安装
 */
public class PackageUtils {

    public static boolean isWeChatInstalled(Context context) {
        return MyApplication.getWXApi().isWXAppInstalled();
    }

    /**
     * Opens the mini program whose original id is userName at path; tag only labels the log.
     */
    public static void launchMiniProgram(Context context, String path, String userName, int miniProgramType,
                                         String extData, String tag) {
        IWXAPI wxapi = MyApplication.getWXApi();
        Log.d("PackageUtils", "launchMiniProgram " + tag + ": " + userName + " " + path);
        // miniProgramType is passed through as is; WeChat's SDK defines its values for release,
        // test and preview builds.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        req.extData = extData;
        // The call returns without waiting for the mini program to open.
        wxapi.sendReq(req);
    }

    /**
     * Both share methods only delegate to WechatHelper.
     */
    public static void shareImage(ShareData data, Bitmap bitmap) {
        WechatHelper.shareImage(data, bitmap);
    }

    public static void shareByActivity(Activity activity, ShareData data) {
        WechatHelper.share(activity, data);
    }
}
