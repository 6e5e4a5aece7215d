package com.cyrabex.hexiaoyu.manager.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrabex.hexiaoyu.MyApplication;

/**
 * The membership area's ads as the VIP home last loaded them (bottom banner, trial-end page), and
 * the picture books already ordered through the reading SDK (kept on the device).
 */
public class AdConfig {
    private static AdConfig instance;
    private String bottomImageUrl;
    private String bottomJumpUrl;
    private String trailPageUrl;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public String getImageUrl() {
        return bottomImageUrl;
    }

    public void setBottomImageUrl(String url) {
        bottomImageUrl = url;
    }

    public String getJumpUrl() {
        return bottomJumpUrl;
    }

    public void setBottomJumpUrl(String url) {
        bottomJumpUrl = url;
    }

    public void setTrailPageUrl(String url) {
        trailPageUrl = url;
    }

    private SharedPreferences orders() {
        return MyApplication.getInstance().context.getSharedPreferences("ella_orders", Context.MODE_PRIVATE);
    }

    public boolean isOrdered(String bookCode) {
        return orders().getBoolean(bookCode, false);
    }

    public void saveOrdered(String bookCode) {
        orders().edit().putBoolean(bookCode, true).apply();
    }
}
