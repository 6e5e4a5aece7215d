/*
 * Toggles the shared PlayManager between paused and playing when a broadcast with the
 * notification's play action arrives. Other actions are ignored.
 */
package com.cyrabex.hexiaoyu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.play.NotifycationManager;

/**
 * 播放通知上的播放/暂停按钮: 切换当前播放
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is dropped, so only the play action can change
        // playback.
        if (intent == null || !NotifycationManager.ACTION_PLAY.equals(intent.getAction())) {
            return;
        }
        // The button id extra is only logged. Playback does not depend on it.
        Log.d("NotificationReceiver", "play button: " + intent.getStringExtra(NotifycationManager.INTENT_BUTTONID_TAG));
        // Whichever button sent the broadcast, the same action is taken: pause when playing,
        // otherwise start.
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().pause();
        } else {
            PlayManager.getInstance().start();
        }
    }
}
