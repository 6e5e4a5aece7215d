/*
 * Holds one word's text and audio URL, plus two client flags for whether the audio is playing and
 * whether it was right. Only the two flags have setters.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.partner;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PartnerGameWordBean implements Serializable {

    private String audioUrl;
    private String content;
    // client-side playback state
    @Expose
    private boolean isAudioPlay;
    /**
     * Expose takes effect only when Gson is built with excludeFieldsWithoutExposeAnnotation. In
     * that case only these two flags are serialized or parsed, and audioUrl and content are
     * skipped.
     */
    @Expose
    private boolean isAudioRight;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getContent() {
        return content;
    }

    public boolean isAudioPlay() {
        return isAudioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        isAudioPlay = audioPlay;
    }

    public boolean isAudioRight() {
        return isAudioRight;
    }

    public void setAudioRight(boolean audioRight) {
        isAudioRight = audioRight;
    }
}
