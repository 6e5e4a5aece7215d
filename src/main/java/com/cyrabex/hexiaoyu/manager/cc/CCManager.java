/*
 * Initialising only empties the shared url-to-path map in CacheManager; the context argument is
 * not used.
 */
package com.cyrabex.hexiaoyu.manager.cc;

import android.content.Context;

import com.cyrabex.hexiaoyu.manager.bridge.CacheManager;

/**
 * 游戏服务一侧的初始化: 清掉上一局的资源映射
 */
public class CCManager {
    private static final CCManager instance = new CCManager();

    public static CCManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        CacheManager.getInstance().clear();
    }
}
