/*
 * Recording parameters: an engine name, two flags for whether marking is needed and whether the AI
 * recorder is used, a mark style and a reference text. The fields have no constructor or setters,
 * so the flags default to false and the strings to null.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCRecordData {
    private String engine;
    private boolean isNeedMark;
    private boolean isUseAIRecorder;
    private String markStyle;
    private String refText;

    public String getEngine() {
        return engine;
    }

    public boolean isNeedMark() {
        return isNeedMark;
    }

    public boolean isUseAIRecorder() {
        return isUseAIRecorder;
    }

    public String getMarkStyle() {
        return markStyle;
    }

    public String getRefText() {
        return refText;
    }
}
