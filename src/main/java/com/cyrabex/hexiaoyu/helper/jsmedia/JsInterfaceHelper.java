/*
 * Registers the named handlers that a page in a QlWebView calls through the JS bridge and routes
 * each one to native code. The handlers cover WeChat sharing and payment, status-bar visibility,
 * audio recording, media playback, event subscription, and opening or closing pages. The helper
 * holds per-page state: the activity, the page key and report id used for share analytics, and the
 * recording, payment, media and event helpers that handlers reuse across calls. Call
 * registerHandlers() once after construction; it also registers the web methods. When the page
 * goes away, the owner calls release() and unregisterPay().
 */
package com.cyrabex.hexiaoyu.helper.jsmedia;

import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.event.ClosePageEvent;
import com.cyrabex.hexiaoyu.event.MathRewardEvent;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.model.protocol.bean.webview.JsGetBarHeightCallBackBean;
import com.cyrabex.hexiaoyu.model.protocol.param.webview.JsCloseWebViewParams;
import com.cyrabex.hexiaoyu.model.protocol.param.webview.JsOpenNewWebViewParams;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.view.webview.QlWebView;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.jsbridge.JsCallback;
import com.cyrabex.jsbridge.JsHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JsInterfaceHelper {

    private QlWebView webView;
    private QLActivity activity;
    /**
     * A new payment helper is created on every wechatPay call and replaces the previous one;
     * unregisterPay() reaches only the latest.
     */
    private JsPayHelper payHelper;
    /**
     * Set by startRecord(); stopRecord() uses the instance from the most recent start and does
     * nothing before any start.
     */
    private JsRecordHelper recordHelper;
    private JsRegistEventHelper jsEventRegistry;
    private JsPlayMediaHelper mediaHelper;
    private String pageType;
    /**
     * Compared with "school_report" in reportShare() to choose which analytics call is logged.
     */
    private String pageKey;
    /**
     * Logged as the business id when a share comes from a school report page.
     */
    private long reportId;

    public JsInterfaceHelper(QLActivity activity, QlWebView qlWebView, String pageType, String pageKey, long reportId) {
        this.activity = activity;
        this.webView = qlWebView;
        this.pageType = pageType;
        this.pageKey = pageKey;
        this.reportId = reportId;
        jsEventRegistry = new JsRegistEventHelper();
        // The event and media helpers exist from construction, so their handlers work as soon as
        // they are registered.
        mediaHelper = new JsPlayMediaHelper(activity);
    }

    public void registerHandlers() {
        registerWebMethods();
        // share
        webView.registerHandler("share", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                Log.d("JsInterfaceHelper", "share\uff0cdata\uff1a" + data);

                // An empty payload is ignored; parse or share errors are printed and swallowed,
                // and the callback is never answered.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                try {
                    ShareData shareData = JsonUtil.getInstance().fromJson(data, ShareData.class);
                    WechatHelper.share(webView.getContext(), shareData);
                    // Reporting runs right after share() returns, even when a URL image is still
                    // loading.
                    reportShare(shareData, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // hideStatusBar
        webView.registerHandler("hideStatusBar", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                // The flags change only when the bridge supplies a callback, and no reply is sent
                // back.
                if (jsCallBack != null) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    StatusBarUtil.applyTo(activity.getWindow());
                }
            }
        });

        // showStatusBar
        webView.registerHandler("showStatusBar", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                if (jsCallBack != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });

        // 开始录音
        webView.registerHandler("startRecord", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                // The callback id is read from the payload's "callbackId" field and is "" when
                // that field is absent or the payload is not JSON.
                String callbackId = getCallbackId(data);
                startRecord(callbackId, jsCallBack);
                LogHelper.logEvent("jsEvent", "startRecord", data, "", "", "", "");
            }
        });

        // 停止录音
        webView.registerHandler("stopRecord", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                String callbackId = getCallbackId(data);
                stopRecord(callbackId, jsCallBack);
            }
        });

        // 关闭页面
        webView.registerHandler("closeWebview", new JsHandler() {
            @Override
            public void handle(final String data, JsCallback jsCallBack) {
                try {
                    final JsCloseWebViewParams jsCloseWebViewParams = JsonUtil.getInstance().fromJson(data, JsCloseWebViewParams.class);
                    if (jsCloseWebViewParams == null)
                        return;

                    // ClosePageEvent is posted before the alert check, so subscribers receive it
                    // even if the user then chooses to stay.
                    EventBus.getDefault().post(new ClosePageEvent());
                    // With an alert, playback is paused and a tips dialog is shown: confirm
                    // dismisses the dialog and resumes playback on this page, while cancel stops
                    // playback and finishes the activity.
                    if (jsCloseWebViewParams.getData().isNeedAlert()) {
                        mediaHelper.pause();
                        final TipsDialog dialog = TipsDialog.show(activity, 22);
                        dialog.setConfirmListener(new TipsDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                mediaHelper.resume();
                            }
                        }).setCancelListener(new TipsDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                mediaHelper.stop();
                                activity.finish();
                                LogHelper.logEvent("jsEvent", "closeWebview", data, "", "", "", "");
                            }
                        });

                    } else {
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 微信支付
        webView.registerHandler("wechatPay", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                // A callback is required because the payment result is delivered to it later
                // through JsPayHelper.
                if (jsCallBack != null) {
                    payHelper = new JsPayHelper();
                    payHelper.callWeChatPay(data, jsCallBack);
                    LogHelper.logEvent("jsEvent", "wechatPay", data, "", "", "", "");
                }
            }
        });
    }

    public void registerWebMethods() {
        // 打开新网页
        webView.registerHandler("openNewWebview", new JsHandler() {
            @Override
            public void handle(final String data, JsCallback jsCallBack) {
                Log.d("JsInterfaceHelper", "openNewWebview\uff0cdata\uff1a" + data);
                try {
                    final JsOpenNewWebViewParams jsOpenNewWebViewParams = JsonUtil.getInstance().fromJson(data, JsOpenNewWebViewParams.class);
                    if (jsOpenNewWebViewParams == null) {
                        return;
                    }
                    // The new page's URL and autorotate flag both come from the parsed params.
                    WebViewBrowserActivity.startWithAutorotate(activity,
                            jsOpenNewWebViewParams.getData().getUrl(),
                            jsOpenNewWebViewParams.getData().isShouldAutorotate());
                    LogHelper.logEvent("jsEvent", "openNewWebview", data, "", "", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("getStatusBarHeight", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                Log.d("JsInterfaceHelper", "getStatusBarHeight\uff0cdata\uff1a" + data);
                if (jsCallBack != null) {
                    String callbackId = getCallbackId(data);
                    int barHeightPx = ScreenUtil.getStatusBarHeight(webView.getContext());
                    int barHeightDp = ScreenUtil.pxToDp(activity, barHeightPx);
                    // The reply echoes the request's callbackId and carries the bar height in both
                    // dp and px, so the page can use either unit.
                    JsGetBarHeightCallBackBean jsCallBack1 = new JsGetBarHeightCallBackBean(callbackId,
                            new JsGetBarHeightCallBackBean.Data(barHeightDp, barHeightPx));
                    jsCallBack.onCallBack(JsonUtil.getInstance().toJson(jsCallBack1));
                }
            }
        });

        // 注册事件
        webView.registerHandler("registAndroidEvent", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                // Registration state is kept in the registry and exposed through
                // getRegisteredEvents().
                jsEventRegistry.registerEvent(data, jsCallBack);
            }
        });

        // 取消注册
        webView.registerHandler("unRegistAndroidEvent", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                jsEventRegistry.unregisterEvent(data, jsCallBack);
            }
        });

        // 停止播放
        webView.registerHandler("stopMedia", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                Log.d("JsInterfaceHelper", "stopMedia: " + data);
                mediaHelper.stop();
                LogHelper.logEvent("jsEvent", "stopMedia", data, "", "", "", "");
            }
        });

        // 播放
        webView.registerHandler("playMedia", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                mediaHelper.callPlay(data, jsCallBack);
                LogHelper.logEvent("jsEvent", "playMedia", data, "", "", "", "");
            }
        });

        webView.registerHandler("requestMathReward", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallBack) {
                // Neither the payload nor the callback is used; only the event is posted.
                EventBus.getDefault().post(new MathRewardEvent());
            }
        });
    }

    /**
     * Returns "" instead of throwing when the data is not valid JSON or has no string
     * "callbackId".
     */
    private String getCallbackId(String data) {
        String callbackId = "";
        try {
            JSONObject dataObject = new JSONObject(data);
            callbackId = dataObject.getString("callbackId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callbackId;
    }


    private void startRecord(String callbackId, JsCallback jsCallBack) {
        // Each start creates a fresh recorder, and the reference to any earlier one is dropped.
        recordHelper = new JsRecordHelper();
        recordHelper.startRecord(callbackId, jsCallBack);
    }

    private void stopRecord(String callbackId, JsCallback jsCallBack) {
        if (recordHelper != null) {
            recordHelper.stopRecord(callbackId, jsCallBack);
        }
    }

    /**
     * Stops playback only; payment event registration is released separately through
     * unregisterPay().
     */
    public void release() {
        if (mediaHelper != null) {
            mediaHelper.stop();
        }
    }

    /**
     * Logs only "wx_friend" and "wx_friend_circle" shares: a school report page logs a click with
     * reportId, and other pages log a generic JS event carrying the raw JSON.
     */
    private void reportShare(ShareData data, String json) {
        if (data == null) {
            return;
        }
        String type = data.getType();
        if (TextUtils.equals(type, "wx_friend")) {
            if (TextUtils.equals("school_report", pageKey)) {
                LogHelper.logClickWithBusinessId("schoolReportPage", "shareToFriend", reportId);
            } else {
                LogHelper.logEvent("jsEvent", "share", "js\u8c03\u7528\u597d\u53cb\u5206\u4eab", "", "", "", json);
            }
        } else if (TextUtils.equals(type, "wx_friend_circle")) {
            if (TextUtils.equals("school_report", pageKey)) {
                LogHelper.logClickWithBusinessId("schoolReportPage", "shareToMoments", reportId);
            } else {
                LogHelper.logEvent("jsEvent", "share", "js\u8c03\u7528\u670b\u53cb\u5708\u5206\u4eab", "", "", "", json);
            }
        }
    }

    public Map<String, Boolean> getRegisteredEvents() {
        return jsEventRegistry.getEventStates();
    }

    public void unregisterPay() {
        if (payHelper != null) {
            payHelper.unregister();
        }
    }
}
