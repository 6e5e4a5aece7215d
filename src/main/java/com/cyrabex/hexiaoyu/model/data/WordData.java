/*
 * Word entry holding text, an audio string, lists of content and audio parts, and a list of
 * integers in checkedNames, filled by setters or by deserialization.
 */
package com.cyrabex.hexiaoyu.model.data;

import java.util.ArrayList;
import java.util.List;

public class WordData {

    private String content;
    private List<String> contentArray;
    private String audio;
    private List<String> audioArray;
    private List<Integer> checkedNames;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Integer> getCheckedNames() {
        return checkedNames;
    }

    public void setCheckedNames(List<Integer> checkedNames) {
        this.checkedNames = checkedNames;
    }

    public List<String> getContentArray() {
        return contentArray;
    }

    /**
     * Creates and stores an empty list on the first call when none is set, so additions to the
     * returned list persist. contentArray and checkedNames have no such default and may be null.
     */
    public List<String> getAudioArray() {
        if (null == audioArray) {
            audioArray = new ArrayList<>();
        }
        return audioArray;
    }

    public String getAudio() {
        return audio;
    }

    public void setContentArray(List<String> contentArray) {
        this.contentArray = contentArray;
    }
}
