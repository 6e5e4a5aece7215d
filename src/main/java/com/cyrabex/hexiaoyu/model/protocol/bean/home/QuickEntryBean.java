/*
 * Describes one quick entry: a name, an image URL, a jump URL and a goType string, all read-only
 * through getters.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.home;

public class QuickEntryBean {
    private String name;
    private String imageUrl;
    private String jumpUrl;
    /**
     * goType is a raw string; no allowed values are checked here.
     */
    private String goType;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getGoType() {
        return goType;
    }
}
