/*
 * Describes one detail record of a course task: its type, media and picture urls, content, creator
 * and update data, a group of extend fields and a sort order. Child items are
 * CourseTaskDetailExtBean entries, and getCourseTaskDetailExtList never returns null. No setters
 * exist, so loaded values are only read here.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseTaskDetailPoBean implements Serializable {
    /**
     * Ids and the create and update fields are boxed Longs and may be null; sort is a primitive
     * int and reads 0 when absent.
     */
    private Long id;
    private Long businessId;
    private String type;
    private String picUrl;
    private String mediaUrl;
    private Long createBy;
    private Long createTime;
    private Long updateBy;
    private Long updateTime;
    private String memo;
    private String babyAnswerUrl;
    private String content;
    private String extendType;
    private String extendContent;
    private String extend;
    private String extendPicUrl;
    private String extendAudioUrl;
    private String extendMediaUrl;
    private String extendStatus;
    private String extendText;
    private List<CourseTaskDetailExtBean> courseTaskDetailExtList;
    /**
     * Elements are untyped Objects, so readers must check or cast each entry.
     */
    private List<Object> videoList;
    private int sort;
    private String otherSoundShow;
    private String extraExtendType;

    private String knowledgeContent;
    private String expandType;

    public String getExpandType() {
        return expandType;
    }

    public Long getId() {
        return id;
    }

    public Long getBusinessId() {
        return businessId;
    }

    public String getType() {
        return type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getExtendStatus() {
        return extendStatus;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getSort() {
        return sort;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public String getExtendAudioUrl() {
        return extendAudioUrl;
    }

    public String getExtendMediaUrl() {
        return extendMediaUrl;
    }

    public String getExtendPicUrl() {
        return extendPicUrl;
    }

    public String getOtherSoundShow() {
        return otherSoundShow;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Replaces an absent list with a new empty ArrayList stored in the field, so repeated calls
     * share one list; videoList has no such fallback and can return null.
     */
    public List<CourseTaskDetailExtBean> getCourseTaskDetailExtList() {
        if (courseTaskDetailExtList == null) {
            return courseTaskDetailExtList = new ArrayList<>();
        }
        return courseTaskDetailExtList;
    }

    public Long getCreateBy() {
        return createBy;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUpdateBy() {
        return updateBy;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getBabyAnswerUrl() {
        return babyAnswerUrl;
    }

    public List<Object> getVideoList() {
        return videoList;
    }


    public String getExtendContent() {
        return extendContent;
    }

    public String getExtendText() {
        return extendText;
    }

    public String getExtendType() {
        return extendType;
    }

    public String getExtraExtendType() {
        return extraExtendType;
    }

    public String getKnowledgeContent() {
        return knowledgeContent;
    }
}
