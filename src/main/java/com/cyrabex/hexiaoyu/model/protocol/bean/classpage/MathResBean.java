/*
 * Holds a need-update flag, a version number, and separate lists of audio, video, image and game
 * resource strings. Getters return the lists as stored, so they are null when unset.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.classpage;

import java.util.List;

public class MathResBean {

    /**
     * Primitive boolean, so it defaults to false when unset.
     */
    private boolean needUpdate;
    private long versionId;
    private List<String> audios;
    private List<String> videos;
    private List<String> imgs;
    private List<String> games;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public long getVersionId() {
        return versionId;
    }

    public List<String> getAudios() {
        return audios;
    }

    public List<String> getGames() {
        return games;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getVideos() {
        return videos;
    }
}
