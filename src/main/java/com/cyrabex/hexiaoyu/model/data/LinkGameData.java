/*
 * One item in a matching exercise, from the left or right column, with text or a picture, optional
 * audio and view state. checkStatus holds one of the four status constants and starts unchecked.
 * setMatch(true) forces it to status_match, while setCheck writes any value without checking it.
 */
package com.cyrabex.hexiaoyu.model.data;

/**
 * 连线题的一项（左列或右列）。checkStatus 为选中/出错/已配对等显示状态，location 为屏幕坐标
 */
public class LinkGameData {

    public static final int IMAGE_TYPE = 0;
    public static final int WORD_TYPE = 1;

    public static final int status_unCheck = 0;
    public static final int status_check = 1;
    public static final int status_warn = 2;
    public static final int status_match = 3;

    private Long id;
    private String content;
    private String picUrl;
    private int type;
    private boolean left;
    private String audioUrl;
    /**
     * isCheck is true only for status_check; warn and match count as not selected.
     */
    private int checkStatus = status_unCheck;
    private boolean match;
    private boolean audioPlay;
    /**
     * Screen coordinates supplied by the view; null until setLocation is called.
     */
    private int[] location;

    public LinkGameData(Long id, String content, String picUrl, int type, boolean left) {
        this(id, content, picUrl, type, left, null);
    }

    public LinkGameData(Long id, String content, String picUrl, int type, boolean left, String audioUrl) {
        this.id = id;
        this.content = content;
        this.picUrl = picUrl;
        this.type = type;
        this.left = left;
        this.audioUrl = audioUrl;
    }

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getType() {
        return type;
    }

    public boolean isLeft() {
        return left;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public boolean isCheck() {
        return checkStatus == status_check;
    }

    public void setCheck(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
        // setMatch(false) leaves checkStatus unchanged, so undoing a match also needs a setCheck
        // call, for example setCheck(status_unCheck).
        if (match) {
            checkStatus = status_match;
        }
    }

    public boolean isAudioPlay() {
        return audioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        // The array is stored as given, not copied, so later changes to it show here.
        this.location = location;
    }
}
