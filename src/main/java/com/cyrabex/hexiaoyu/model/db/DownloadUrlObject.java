/*
 * Realm-persisted record of one download: its URL, a flag for whether it finished, and a content
 * length, with plain getters and setters and no logic.
 */
package com.cyrabex.hexiaoyu.model.db;

import io.realm.RealmObject;

public class DownloadUrlObject extends RealmObject {

    private String url;

    private boolean isComplete;

    /**
     * Stored as a primitive long, so a length that was never set reads back as 0 rather than null.
     */
    private long contentLen;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public long getContentLen() {
        return contentLen;
    }

    public void setContentLen(long contentLen) {
        this.contentLen = contentLen;
    }
}
