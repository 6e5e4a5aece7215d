/*
 * Process-wide map from a download url to its local file path, held by one eagerly created
 * instance; every access is synchronized on that instance, so several threads can store and look
 * up paths.
 */
package com.cyrabex.hexiaoyu.manager.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏已下载资源的映射: 下载地址 → 本地路径
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    private final Map<String, String> paths = new HashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized void put(String url, String path) {
        // A repeated url replaces the earlier path.
        paths.put(url, path);
    }

    public synchronized String getPath(String url) {
        // Null for a url that was never stored or was cleared.
        return paths.get(url);
    }

    public synchronized void clear() {
        paths.clear();
    }
}
