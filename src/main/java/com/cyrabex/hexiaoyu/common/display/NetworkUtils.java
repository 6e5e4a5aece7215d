/*
 * Each check reads the active network from ConnectivityManager and treats a missing manager or a
 * missing network as offline.
 */
package com.cyrabex.hexiaoyu.common.display;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Returns null when the service is unavailable or no network is active; callers test for null
     * first.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkDisconnected(Context context) {
        return !isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Stricter than isNetworkConnected: the network must also report itself available.
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * "wifi", "mobile", another type's name in lower case, or "none" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected, e.g. one still connecting, also counts as
        // none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Other types use the platform name lower-cased, for example ETHERNET becomes
                // ethernet.
                return info.getTypeName().toLowerCase();
        }
    }
}
