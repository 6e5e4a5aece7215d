/*
 * A word with its audio string, plus the flags isAudioPlay and isFailure, which stay false until
 * set.
 */
package com.cyrabex.hexiaoyu.model.data;

public class WordItemData {

    private String word;
    private String audio;
    private boolean isAudioPlay;
    private boolean isFailure;

    /**
     * Only word and audio are fixed here; the two flags change afterwards through their setters.
     */
    public WordItemData(String word, String audio) {
        this.word = word;
        this.audio = audio;
    }

    public boolean isFailure() {
        return isFailure;
    }

    public void setFailure(boolean failure) {
        isFailure = failure;
    }

    public boolean isAudioPlay() {
        return isAudioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        isAudioPlay = audioPlay;
    }

    public String getWord() {
        return word;
    }

    public String getAudio() {
        return audio;
    }

}
