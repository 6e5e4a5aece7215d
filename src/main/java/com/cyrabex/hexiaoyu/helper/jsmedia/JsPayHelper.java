/*
 * Bridges a page's WeChat payment request to the SDK and returns the outcome to the page. The
 * constructor registers with EventBus. callWeChatPay() stores the callback and the parsed
 * parameters, then sends a PayReq. The result arrives later as a TitleSummaryHolder event on the
 * main thread and becomes a JSON reply through the stored callback. unregister() stops event
 * delivery.
 */
package com.cyrabex.hexiaoyu.helper.jsmedia;

import android.util.Log;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.wrapper.data.TitleSummaryHolder;
import com.cyrabex.hexiaoyu.model.protocol.bean.webview.JsStartRecordCallBackBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.webview.JsWeChatPlayCallBackBean;
import com.cyrabex.hexiaoyu.model.protocol.param.webview.JsWeChatPayParams;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.jsbridge.JsCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsPayHelper {

    private JsCallback jsCallback;
    private JsWeChatPayParams jsWeChatPayParams;

    public JsPayHelper() {
        // Registering here means the instance receives payment events from construction until
        // unregister() is called.
        EventBus.getDefault().register(this);
    }

    public void callWeChatPay(String data, JsCallback jsCallback) {
        Log.d("JsPayHelper", "callWeChatPlay: " + data);
        // The callback and params are stored before the install check, so they stay set even when
        // the method returns early.
        this.jsCallback = jsCallback;
        jsWeChatPayParams = JsonUtil.getInstance().fromJson(data,
                JsWeChatPayParams.class);

        final IWXAPI wxapi = MyApplication.getWXApi();
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showText("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5e94\u7528");
            return;
        }

        PayReq req = new PayReq();
        /**微信支付参数请求
         * appId：公众账号ID
         * partnerId：商户号
         * prepayId：预支付交易会话ID
         * packageValue：扩展字段
         * nonceStr：随机字符串
         * timeStamp：时间戳
         * sign：签名
         */
        req.appId = jsWeChatPayParams.getData().getAppId();
        req.partnerId = jsWeChatPayParams.getData().getPartnerId();
        req.prepayId = jsWeChatPayParams.getData().getPrepayId();
        req.packageValue = jsWeChatPayParams.getData().getPackageValue();
        req.nonceStr = jsWeChatPayParams.getData().getNonceStr();
        req.timeStamp = jsWeChatPayParams.getData().getTimeStamp();
        req.sign = jsWeChatPayParams.getData().getSign();
        //发起支付请求
        wxapi.sendReq(req);

        LogHelper.logEvent("pay", "JsPay", data, "", "", jsWeChatPayParams.getCallBackId(), jsWeChatPayParams.getData().getPrepayId());
    }

    /**
     * Every registered instance receives the event, and titles other than the three handled cases
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsPlayEvent(TitleSummaryHolder titleSummaryHolder) {
        String title = titleSummaryHolder.getTitle();
        switch (title) {
            case "command_pay_by_wx":  // 支付成功
                Log.d("JsPayHelper", "\u652f\u4ed8\u6210\u529f\uff1a" + titleSummaryHolder.getSummary());
                sendPayResult(true, "\u652f\u4ed8\u6210\u529f");
                break;
            case "pay_fail":  // 支付失败
                Log.d("JsPayHelper", "\u652f\u4ed8\u5931\u8d25\uff1a" + titleSummaryHolder.getSummary());
                sendPayResult(false, "\u652f\u4ed8\u5931\u8d25");
                break;
            case "cancel_pay":  // 支付取消
                Log.d("JsPayHelper", "\u652f\u4ed8\u53d6\u6d88\uff1a" + titleSummaryHolder.getSummary());
                sendPayResult(false, "\u652f\u4ed8\u53d6\u6d88");
                break;
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void sendPayResult(boolean success, String message) {
        // callWeChatPay() must have run first so that the params and callback are set; the reply
        // carries the request's callBackId, a success flag and a message.
        String callBackId = jsWeChatPayParams.getCallBackId();
        JsWeChatPlayCallBackBean jsStartRecordCallBackBean =
                new JsWeChatPlayCallBackBean(callBackId,
                        new JsStartRecordCallBackBean.Data(success, message));

        String text = JsonUtil.getInstance().toJson(jsStartRecordCallBackBean);
        jsCallback.onCallBack(text);
    }
}
