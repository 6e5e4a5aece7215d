/*
 * State of one playable item. Media, content and analysis fields come from the constructor, and
 * playStatus, finishStatus and isShowAnaly can change later through setters.
 */
package com.cyrabex.hexiaoyu.model.data;

public class PlayIconData {

    private long id;
    private String mediaUrl;
    private String content;

    /**
     * Kept as a String, not a boolean, so callers compare its text rather than test it as a flag.
     */
    private String isShowAnaly;
    private String analyPicUrl;
    private String analyAudioUrl;

    /**
     * Stays 0 until setPlayStatus is called.
     */
    private int playStatus;
    /**
     * setFinishStatus does not check its value, so callers must keep to these three codes.
     */
    private int finishStatus=-1;//-1未作，0作对，1作错

    public PlayIconData(long id, String mediaUrl, String content, String isShowAnaly, String analyPicUrl, String analyAudioUrl) {
        this.id = id;
        this.mediaUrl = mediaUrl;
        this.content = content;
        this.isShowAnaly = isShowAnaly;
        this.analyPicUrl = analyPicUrl;
        this.analyAudioUrl = analyAudioUrl;
    }

    public long getId() {
        return id;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getContent() {
        return content;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public String getIsShowAnaly() {
        return isShowAnaly;
    }

    public void setIsShowAnaly(String isShowAnaly) {
        this.isShowAnaly = isShowAnaly;
    }

    public String getAnalyPicUrl() {
        return analyPicUrl;
    }

    public String getAnalyAudioUrl() {
        return analyAudioUrl;
    }
}
