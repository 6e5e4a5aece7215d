/*
 * Realm-persisted log entry that pairs a string id with a JSON payload string and a numeric
 * timestamp, with accessors only and no checks.
 */
package com.cyrabex.hexiaoyu.model.db;

import io.realm.RealmObject;

public class LogsRealmObject extends RealmObject {
    private String id;

    private String json;

    /**
     * Primitive long, so a record whose timestamp was never set reads back as 0.
     */
    private long timeStamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

}
