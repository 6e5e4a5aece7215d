/*
 * Receives the WeChat SDK's callback intents and turns each answer into an event on the default
 * EventBus. Both onCreate and onNewIntent hand the intent to the shared API object from
 * MyApplication, which calls onResp, and then finish. All incoming requests are ignored, as are
 * answers of any type not listed in the switch.
 */
package com.cyrabex.hexiaoyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.wrapper.data.TextHolder;
import com.cyrabex.hexiaoyu.wrapper.data.WxRespHolder;
import com.cyrabex.hexiaoyu.wrapper.data.WeiXinShareEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to this app's requests: the login code goes to LoginActivity (TextHolder, empty
 * when the user refused), a subscribe-message answer to MainActivity (WxRespHolder), and a
 * completed share to the share-unlock screens (WeiXinShareEvent).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getWXApi().handleIntent(getIntent(), this);
        // Finishes right after handling, so this activity never stays on screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent() returns the newest callback rather than the
        // first one.
        setIntent(intent);
        MyApplication.getWXApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // Any non-OK result, such as a refused or cancelled login, becomes an empty code.
                // The subscriber therefore still gets an answer for every login attempt.
                String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
                EventBus.getDefault().post(new TextHolder(code));
                break;
            case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE:
                EventBus.getDefault().post(new WxRespHolder(resp));
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                // A share that failed or was cancelled posts nothing at all.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    EventBus.getDefault().post(new WeiXinShareEvent());
                }
                break;
        }
    }
}
