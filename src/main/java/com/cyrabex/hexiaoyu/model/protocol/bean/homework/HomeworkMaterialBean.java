/*
 * Describes one item in a homework material list, either a server item or a local pick, depending
 * on type. The picture, video and camera constants are the values compared against type. A bean
 * starts with type -1 until setType is called.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

/**
 * 作业素材。服务器返回的素材 type 为 -1，按 mediaType（image / video）显示；
 * 本地选的素材 type 为 picture 或 video，camera 为列表里的“添加”格子
 */
public class HomeworkMaterialBean {

    public static final int picture = 0;
    public static final int video = 1;
    public static final int camera = 2;

    /**
     * Starts at -1, which matches none of the three constants, so a bean counts as a server item
     * until a caller sets a local type.
     */
    private int type = -1;
    private String path;
    private String mediaUrl;
    private String mediaType;
    private double duration;
    /**
     * A plain flag that callers toggle. Nothing here reads it.
     */
    private boolean edit;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
