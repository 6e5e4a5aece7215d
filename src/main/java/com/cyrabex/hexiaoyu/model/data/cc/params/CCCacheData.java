/*
 * Read-only pair of a download URL and a local file path; both are null until the fields are
 * filled by reflection.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCCacheData{
    private String downloadUrl;
    private String filePath;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }
}
