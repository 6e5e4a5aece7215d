/*
 * Stand-in for Umeng push (com.umeng.message.UmengNotifyClickActivity), not the SDK: the activity
 * a tapped push notification opens. As the push host does, it hands the intent that started it (the
 * message is in its "body" extra) to onMessage, when created and when started again.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onMessage(intent);
    }

    /** The push's message, delivered with the intent. */
    public void onMessage(Intent intent) {
    }
}
