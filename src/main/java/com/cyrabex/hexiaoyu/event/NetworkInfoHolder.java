/*
 * Immutable event wrapping the NetworkInfo passed in, unchecked, so receivers see exactly what the
 * sender gave, null included.
 */
package com.cyrabex.hexiaoyu.event;

import android.net.NetworkInfo;

/**
 * 网络状态变化
 */
public class NetworkInfoHolder {

    private final NetworkInfo networkInfo;

    public NetworkInfoHolder(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }
}
