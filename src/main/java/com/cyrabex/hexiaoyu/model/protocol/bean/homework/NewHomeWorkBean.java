/*
 * Carries one homework task: its content with type and position, a description, URLs for guide
 * audio, coach video, opening image and media, and read-along audio, baby and user images, fish
 * bean counts, type and status, and a HomeworkMaterialBean list. Every one of the twenty-two
 * fields has a plain getter and setter with no checks, so any value, including null, is stored
 * exactly as given. No setter touches another field; for example, changing totalFishBean leaves
 * fishBean as it was.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

import java.util.List;

public class NewHomeWorkBean {

    /**
     * workContent : 5
     * workContentType : ROUTE
     * fishBean : 5
     * workContentPosition : GUIDE
     * totalFishBean : 5
     * homeworkDescription : 带着宝宝学习走楼梯吧~
     * homeworkId : 329280216593514896
     * homeworkNewType : CHECKIN
     * homeworkVideoPosition : OPEN
     * homeworkStatus : APPLY
     * guidImageWidth : 150
     * guidImageHeight : 150
     */

    private String workContent;
    private String workContentType;
    private String userImage;
    /**
     * fishBean and totalFishBean are separate ints; in the sample above both are 5, and no code
     * here keeps either one within the other.
     */
    private int fishBean;
    private String guideAudioUrl;
    private String babyImage;
    private String homeworkCoachVideo;
    private String workContentPosition;
    private int totalFishBean;
    private String homeworkDescription;
    /**
     * homeworkId is a boxed Long, so it can hold null, and unboxing a null from getHomeworkId into
     * a long throws NullPointerException. The sample id 329280216593514896 is above 2^53, so
     * passing it through a double would lose its lowest digits.
     */
    private Long homeworkId;
    private String homeworkNewType;
    private String babyName;
    private String homeworkOpenImg;
    private String homeworkOpenMedia;
    private String homeworkVideoPosition;
    private String guidImage;
    private String homeworkStatus;
    /**
     * Width and height are kept as strings such as "150". A caller who needs pixel sizes must
     * parse them, and a null or non-numeric value fails that parse.
     */
    private String guidImageWidth;
    private String guidImageHeight;
    private String readAudio;
    /**
     * Starts as null because the field has no initializer; no empty list is created here.
     */
    private List<HomeworkMaterialBean> homeworkMaterialList;

    public void setWorkContentPosition(String workContentPosition) {
        this.workContentPosition = workContentPosition;
    }

    public String getBabyImage() {
        return babyImage;
    }

    public void setBabyImage(String babyImage) {
        this.babyImage = babyImage;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getWorkContentPosition() {
        return workContentPosition;
    }

    public String getReadAudio() {
        return readAudio;
    }

    public void setReadAudio(String readAudio) {
        this.readAudio = readAudio;
    }

    public String getGuidImage() {
        return guidImage;
    }

    public void setGuidImage(String guidImage) {
        this.guidImage = guidImage;
    }

    public String getGuidImageHeight() {
        return guidImageHeight;
    }

    public void setGuidImageHeight(String guidImageHeight) {
        this.guidImageHeight = guidImageHeight;
    }

    public String getGuidImageWidth() {
        return guidImageWidth;
    }

    public void setGuidImageWidth(String guidImageWidth) {
        this.guidImageWidth = guidImageWidth;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getWorkContentType() {
        return workContentType;
    }

    public void setWorkContentType(String workContentType) {
        this.workContentType = workContentType;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getFishBean() {
        return fishBean;
    }

    /**
     * Accepts any int, including zero or negative values, with no comparison against
     * totalFishBean.
     */
    public void setFishBean(int fishBean) {
        this.fishBean = fishBean;
    }

    public String getGuideAudioUrl() {
        return guideAudioUrl;
    }

    public void setGuideAudioUrl(String guideAudioUrl) {
        this.guideAudioUrl = guideAudioUrl;
    }

    public String getHomeworkCoachVideo() {
        return homeworkCoachVideo;
    }

    public void setHomeworkCoachVideo(String homeworkCoachVideo) {
        this.homeworkCoachVideo = homeworkCoachVideo;
    }

    public String getHomeworkDescription() {
        return homeworkDescription;
    }

    public void setHomeworkDescription(String homeworkDescription) {
        this.homeworkDescription = homeworkDescription;
    }

    /**
     * Returns the boxed value, which is null if no id was ever set.
     */
    public Long getHomeworkId() {
        return homeworkId;
    }

    /**
     * Accepts null as well as any long value; nothing here validates the id.
     */
    public void setHomeworkId(Long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkNewType() {
        return homeworkNewType;
    }

    public void setHomeworkNewType(String homeworkNewType) {
        this.homeworkNewType = homeworkNewType;
    }

    public String getHomeworkOpenImg() {
        return homeworkOpenImg;
    }

    public void setHomeworkOpenImg(String homeworkOpenImg) {
        this.homeworkOpenImg = homeworkOpenImg;
    }

    public String getHomeworkOpenMedia() {
        return homeworkOpenMedia;
    }

    public void setHomeworkOpenMedia(String homeworkOpenMedia) {
        this.homeworkOpenMedia = homeworkOpenMedia;
    }

    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public String getHomeworkVideoPosition() {
        return homeworkVideoPosition;
    }

    public void setHomeworkVideoPosition(String homeworkVideoPosition) {
        this.homeworkVideoPosition = homeworkVideoPosition;
    }

    public int getTotalFishBean() {
        return totalFishBean;
    }

    /**
     * Stores the total as given; fishBean is not recalculated from it or checked against it.
     */
    public void setTotalFishBean(int totalFishBean) {
        this.totalFishBean = totalFishBean;
    }

    /**
     * Returns the stored list reference, so edits through it change this bean's materials
     * directly.
     */
    public List<HomeworkMaterialBean> getHomeworkMaterialList() {
        return homeworkMaterialList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * through getHomeworkMaterialList.
     */
    public void setHomeworkMaterialList(List<HomeworkMaterialBean> homeworkMaterialList) {
        this.homeworkMaterialList = homeworkMaterialList;
    }

}
