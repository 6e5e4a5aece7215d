/*
 * Immutable reply pairing a download URL and file path with a flag that tells whether the file
 * exists locally.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCCheckCacheData {
    private String downloadUrl;
    private String filePath;
    private boolean isLocalExist;

    public CCCheckCacheData(String downloadUrl, String filePath, boolean isLocalExist) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.isLocalExist = isLocalExist;
    }
}
