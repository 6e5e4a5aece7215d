/*
 * Describes one detail item of a course task, with picture, media, content and extend fields, and
 * nests further items of the same type in two child lists, so the data forms a tree. Two extend
 * texts can also be read as numbers, falling back to 0 when they don't parse. Beside the loaded
 * data it keeps playback and word card study flags, and picUrl, extraType and extendContent can be
 * overwritten.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseTaskDetailExtBean implements Serializable {
    private Long recordId;
    private Long id;
    private String picUrl;
    private String mediaUrl;
    private String content;
    private String correct;
    private String extend;
    private String extendContent;
    private String extendAudioUrl;
    private String extendMediaUrl;
    private String extendExt;
    private String extraType;
    /**
     * Both lists hold this same type, so nesting can repeat to any depth.
     */
    private List<CourseTaskDetailExtBean> courseTaskDetailExtraExtList;
    private List<CourseTaskDetailExtBean> courseTaskDetailTripleExtPoList;

    private String extraContent;
    @Expose
    private boolean isPlaying;
    private String contentExt;

    private int sort;

    @Expose
    private boolean isWordCardStudy;

    public String getExtraContent() {
        return extraContent;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public void setExtendContent(String extendContent) {
        this.extendContent = extendContent;
    }

    public String getExtendAudioUrl() {
        return extendAudioUrl;
    }

    public String getExtendMediaUrl() {
        return extendMediaUrl;
    }

    /**
     * Never null: an absent list becomes a stored empty ArrayList, so items added to it are kept.
     */
    public List<CourseTaskDetailExtBean> getCourseTaskDetailExtraExtList() {
        if (courseTaskDetailExtraExtList == null) {
            return courseTaskDetailExtraExtList = new ArrayList<>();
        }
        return courseTaskDetailExtraExtList;
    }

    public Long getId() {
        return id;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getContent() {
        return content;
    }

    public String getContentExt() {
        return contentExt;
    }

    public String getCorrect() {
        return correct;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * Parses extend as a long; null or non-numeric text such as 1.5 or abc gives 0, the same as a
     * real 0, so callers can't tell them apart.
     */
    public long getLongExtend() {
        try {
            return Long.parseLong(extend);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Reads courseTaskDetailTripleExtPoList directly and may return null, unlike the extra list
     * getter.
     */
    public List<CourseTaskDetailExtBean> getCourseTaskDetailTripleExtList() {
        return courseTaskDetailTripleExtPoList;
    }


    public String getExtendContent() {
        return extendContent;
    }

    /**
     * Same parse-or-0 rule as getLongExtend, applied to extendContent, which setExtendContent can
     * replace.
     */
    public long getLongExtendContent() {
        try {
            return Long.parseLong(extendContent);
        } catch (Exception e) {
            return 0L;
        }
    }

    public int getSort() {
        return sort;
    }

    public boolean isWordCardStudy() {
        return isWordCardStudy;
    }

    public void setWordCardStudy(boolean wordCardStudy) {
        isWordCardStudy = wordCardStudy;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getExtendExt() {
        return extendExt;
    }
}
