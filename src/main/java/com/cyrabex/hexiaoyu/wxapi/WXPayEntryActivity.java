/*
 * Handles payment answers the same way WXEntryActivity handles its answers. The callback intent
 * goes to the shared API object, onResp maps the error code to a title and posts it, and the
 * activity finishes without showing anything.
 */
package com.cyrabex.hexiaoyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.wrapper.data.TitleSummaryHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a payment (the PayReq JsPayHelper sends): posted as TitleSummaryHolder
 * "command_pay_by_wx" when paid, "cancel_pay" when the user cancelled, else "pay_fail", with
 * WeChat's message.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getWXApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent() returns the newest callback.
        setIntent(intent);
        MyApplication.getWXApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers of any other type that arrive here are dropped without an event.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        String title;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            title = "command_pay_by_wx";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            title = "cancel_pay";
        } else {
            title = "pay_fail";
        }
        // Every payment answer yields exactly one event, so a subscriber hears about success,
        // cancellation and failure alike.
        EventBus.getDefault().post(new TitleSummaryHolder(title, resp.errStr));
    }
}
