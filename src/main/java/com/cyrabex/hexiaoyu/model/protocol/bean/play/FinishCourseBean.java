/*
 * Holds a single transcript url, read-only and possibly null.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

public class FinishCourseBean {
    private String transcriptUrl;

    public String getTranscriptUrl() {
        return transcriptUrl;
    }
}
