package com.cyrabex.hexiaoyu.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.view.webview.QlWebView;
import com.cyrabex.hexiaoyu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** An H5 page in WebViewBrowserActivity calls bridge handlers and gets their answers (the page's side played here). */
public class H5BridgeTest extends HomeTest {

    @Test
    public void pageCallsHandlersAndGetsAnswers() throws Exception {
        login(NEWCOMER);
        Application app = RuntimeEnvironment.getApplication();
        WebViewBrowserActivity.startWithoutTopbar(app, server.baseUrl() + "media/topic21.html");
        WebViewBrowserActivity page = launch(WebViewBrowserActivity.class, nextStarted());
        settle(300);
        WebView web = webView(page.getWindow().getDecorView());
        QlWebView.NativeBridge bridge = (QlWebView.NativeBridge) shadowOf(web).getJavascriptInterface("QlJsBridge");

        bridge.send("{\"handlerName\":\"getStatusBarHeight\",\"data\":\"{\\\"callbackId\\\":\\\"h1\\\"}\",\"callbackId\":\"h1\"}");
        settle(300);
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"h1\"") && answer.contains("h1"));

        // The sale page pays through WeChat; the WeChat app (played here) answers: not paid.
        installWechat(app);
        bridge.send("{\"handlerName\":\"wechatPay\",\"data\":\"{\\\"callbackId\\\":\\\"p1\\\",\\\"data\\\":{\\\"appId\\\":\\\"wxapp\\\",\\\"partnerId\\\":\\\"1\\\",\\\"prepayId\\\":\\\"wx1\\\",\\\"packageValue\\\":\\\"Sign=WXPay\\\",\\\"nonceStr\\\":\\\"n\\\",\\\"timeStamp\\\":\\\"1\\\",\\\"sign\\\":\\\"s\\\"}}\",\"callbackId\":\"p1\"}");
        settle(300);
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_COMM;
        resp.errStr = "unpaid";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent answerIntent = null;
        for (Intent i; (i = nextStarted()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) {
                answerIntent = i;
            }
        }
        answerIntent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        launch(WXPayEntryActivity.class, answerIntent);
        settle(300);
        answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"p1\"") && answer.contains("\\\"status\\\":false"));
    }

    static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Plays the WeChat app on this device: a package with WeChat's signature. */
    static void installWechat(Application app) throws Exception {
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) f.get(null))};
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
