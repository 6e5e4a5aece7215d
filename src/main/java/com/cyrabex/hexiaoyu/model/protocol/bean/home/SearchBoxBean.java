/*
 * Holds the search box's hint keyword and the URL it links to, both as read-only strings.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.home;

public class SearchBoxBean {
    /**
     * keyWord : 今天刷题了吗？
     */

    private String jumpUrl;
    private String keyWord;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
