/*
 * Immutable holder of an id and two URL strings, all set once through the constructor; it
 * implements Serializable so it can be passed wherever serialized objects are required.
 */
package com.cyrabex.hexiaoyu.model.data;

import java.io.Serializable;

public class AnalysisData implements Serializable {

    private long id;
    private String extendAudioUrl;
    private String extendMediaUrl;

    public AnalysisData(long id, String extendAudioUrl, String extendMediaUrl) {
        this.id = id;
        this.extendAudioUrl = extendAudioUrl;
        this.extendMediaUrl = extendMediaUrl;
    }

    public String getExtendAudioUrl() {
        return extendAudioUrl;
    }

    public String getExtendMediaUrl() {
        return extendMediaUrl;
    }

    public long getId() {
        return id;
    }
}
