/*
 * Immutable progress report giving an id, a URL, the current progress and the total duration, both
 * held as longs.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCMediaProgress {

    private String id;
    private String url;
    private long progress;
    private long duration;

    public CCMediaProgress(String id, String url, long progress, long duration) {
        this.id = id;
        this.url = url;
        this.progress = progress;
        this.duration = duration;
    }
}
