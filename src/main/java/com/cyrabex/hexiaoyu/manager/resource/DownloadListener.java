/*
 * Callbacks for a batch download: completion, percent progress and per-URL errors.
 */
package com.cyrabex.hexiaoyu.manager.resource;

public interface DownloadListener {

    void onComplete();

    void onProgress(int progress);

    void onError(String msg, String url);
}
