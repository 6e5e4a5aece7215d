/*
 * Plays the web page's side of the JavaScript bridge on the sale page of a topic the user has not
 * bought. It fetches the object the WebView registered under the name QlJsBridge. It sends a
 * getStatusBarHeight message, then a wechatPay message, both as JSON strings. After each, it reads
 * the app's reply from the last JavaScript evaluated on that WebView. The pay reply comes only
 * after WXPayEntryActivity is launched with an unpaid answer, and it must carry status false.
 */
package com.cyrabex.hexiaoyu.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyrabex.hexiaoyu.WechatApp;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.view.webview.QlWebView;
import com.cyrabex.hexiaoyu.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** An H5 page (a topic's sale page) calls bridge handlers and gets their answers (the page's side played here). */
public class H5BridgeTest extends HomeTest {

    @Test
    public void pageCallsHandlersAndGetsAnswers() throws Exception {
        // NEWCOMER owns nothing, so tapping the topic opens its sale page rather than the study
        // view.
        login(NEWCOMER);
        agreeContract();
        Application app = RuntimeEnvironment.getApplication();
        // the sale page of an unbought topic on the home tab
        StudyReportTest.item(findText(TopicTapTest.recommend(startMain()), "数学思维")).performClick();
        WebViewBrowserActivity page = launch(WebViewBrowserActivity.class, nextStarted());
        // Gives the page time to load and the bridge time to register before it is looked up.
        settle(300);
        WebView web = webView(page.getWindow().getDecorView());
        // Robolectric's shadow returns the object the app passed to addJavascriptInterface under
        // this name.
        QlWebView.NativeBridge bridge = (QlWebView.NativeBridge) shadowOf(web).getJavascriptInterface("QlJsBridge");

        // The callback id appears both outside and inside the data string. The reply is matched
        // through its responseId.
        bridge.send("{\"handlerName\":\"getStatusBarHeight\",\"data\":\"{\\\"callbackId\\\":\\\"h1\\\"}\",\"callbackId\":\"h1\"}");
        settle(300);
        // This is the last script the app handed to evaluateJavascript.
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"h1\"") && answer.contains("h1"));

        // The sale page pays through WeChat; the WeChat app (played here) answers: not paid.
        WechatApp.install(app);
        bridge.send("{\"handlerName\":\"wechatPay\",\"data\":\"{\\\"callbackId\\\":\\\"p1\\\",\\\"data\\\":{\\\"appId\\\":\\\"wxapp\\\",\\\"partnerId\\\":\\\"1\\\",\\\"prepayId\\\":\\\"wx1\\\",\\\"packageValue\\\":\\\"Sign=WXPay\\\",\\\"nonceStr\\\":\\\"n\\\",\\\"timeStamp\\\":\\\"1\\\",\\\"sign\\\":\\\"s\\\"}}\",\"callbackId\":\"p1\"}");
        settle(300);
        // WechatApp.answerUnpaid builds the intent passed to WXPayEntryActivity. Launching the
        // activity with it delivers the unpaid answer, which is then followed by the reply to
        // callback p1.
        launch(WXPayEntryActivity.class, WechatApp.answerUnpaid(app));
        settle(300);
        answer = shadowOf(web).getLastEvaluatedJavascript();
        // The status sits inside the reply's escaped data string, hence the backslashes.
        assertTrue(answer, answer.contains("\"responseId\":\"p1\"") && answer.contains("\\\"status\\\":false"));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when there is
     * none.
     */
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
}
