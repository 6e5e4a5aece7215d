/*
 * onCreate() fills the static fields the rest of the app reads through getInstance() and context,
 * so they are null until it has run. It also sets up Realm, creates the speech engine handle, and
 * registers a receiver that, on each connectivity broadcast, posts the current active network to
 * the default EventBus. The WeChat API is built lazily on first request.
 */
package com.cyrabex.hexiaoyu;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.chivox.AIEngine;
import com.cyrabex.hexiaoyu.event.NetworkInfoHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;

/**
 * The application: keeps the application context, the WeChat API, the speech engine handle and
 * the distribution channel, and posts a {@link NetworkInfoHolder} on every connectivity change.
 */
public class MyApplication extends Application {

    /**
     * The WeChat app id; the registered id is not part of the source.
     */
    public static final String WX_APP_ID = "";

    private static MyApplication instance;
    public static Context context;
    public static String channel = "official";
    public static long myEngine;

    private static IWXAPI wxApi;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Cleared so getWXApi() builds the API only once context is set.
        wxApi = null;
        Realm.init(this);
        myEngine = AIEngine.aiengine_new("{\"appKey\":\"\",\"secretKey\":\"\",\"provision\":\"\"}", this);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo() gives null when no network is active, and that null is
                // wrapped as is.
                EventBus.getDefault().post(new NetworkInfoHolder(manager.getActiveNetworkInfo()));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public Application getApplication() {
        return this;
    }

    /**
     * Always posts, so even a call made on the main thread runs later, after the current message.
     */
    public void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * synchronized so two threads cannot both create and register the API.
     */
    public static synchronized IWXAPI getWXApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }
}
