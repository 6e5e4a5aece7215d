/*
 * Read-only pair of a version string and its update text, both null until filled by reflection.
 */
package com.cyrabex.hexiaoyu.model.data.cc.ret;

public class HotUpdateInfoData {
    private String version;
    private String updateInfo;

    public String getVersion() {
        return version;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }
}
