/*
 * Receives broadcasts that carry a request JSON string in the intent_request_json extra and passes
 * it to GameManager on a newly started thread, so that handling runs off the thread that calls
 * onReceive; intents without the extra are ignored.
 */
package com.cyrabex.hexiaoyu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrabex.hexiaoyu.manager.game.GameManager;

public class MainProcessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        if (intent.hasExtra("intent_request_json")) {
            final String requestJson = intent.getStringExtra("intent_request_json");
            Log.d("MainProcessReceiver", "onReceive: " + requestJson);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GameManager.getInstance().handleRequestJson(requestJson);
                }
            }).start();

        }
    }

}
