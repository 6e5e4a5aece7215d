package com.cyrabex.hexiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

/**
 * Plays the WeChat app (not the SDK) on this device, for the tests and the runner: a package with
 * WeChat's signature, which answers an auth request with a code, a share as shared and a payment
 * with "not paid".
 */
public final class WechatApp {

    public static final String PACKAGE = "com.tencent.mm";

    private WechatApp() {
    }

    public static void install(Application app) throws Exception {
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature((String) f.get(null))};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat's answer to the auth request: a code, or (null) the user's refusal; the intent it starts. */
    public static Intent answerAuth(Application app, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        return answer(app, resp, ".wxapi.WXEntryActivity");
    }

    /** WeChat's answer to a share: shared; the intent it starts. */
    public static Intent answerShared(Application app) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        return answer(app, resp, ".wxapi.WXEntryActivity");
    }

    /** WeChat's answer to a payment: not paid; the intent it starts. */
    public static Intent answerUnpaid(Application app) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = "unpaid";
        return answer(app, resp, ".wxapi.WXPayEntryActivity");
    }

    private static Intent answer(Application app, BaseResp resp, String entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + entry;
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(args.targetClassName)) {
                // as sent by WeChat, the intent also carries WeChat's token under this key
                return i.putExtra("wx_token_key", args.token);
            }
        }
        throw new IllegalStateException("WeChat's answer started nothing");
    }
}
