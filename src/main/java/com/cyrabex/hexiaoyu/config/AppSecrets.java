package com.cyrabex.hexiaoyu.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

/**
 * Signing keys and the API host. The keys are not part of the source. The host comes from the
 * setting {@link #KEY_HOST} in {@link #SETTINGS}; unset, the app's own host for the stored
 * "environment" code (test/TestAvtivity switches it: 0 production, 1/12 gray, 21-26 test,
 * 31-36 development).
 */
public class AppSecrets {
    public static final String PRIVATE_KEY = "";
    public static final String secret = "";

    public static final String SETTINGS = "app_settings";
    public static final String KEY_HOST = "api_host";
    public static final String DEFAULT_HOST = "https://app.example/";

    public static String getHost() {
        Context context = MyApplication.getInstance().context;
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        String host = settings.getString(KEY_HOST, null);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        int environment = PreferenceHelper.getInstance(context).getInt("environment", 0);
        if (environment == 0) {
            return DEFAULT_HOST;
        }
        String prefix = (environment < 20 ? "gray" : (environment < 30 ? "test" : "dev")) + environment % 10;
        return "https://" + prefix + ".app.example/";
    }
}
