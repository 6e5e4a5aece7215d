package com.cyrabex.hexiaoyu.service.play;

import android.view.Surface;

import com.cyrabex.hexiaoyu.common.play.MediaListener;
import com.cyrabex.hexiaoyu.model.data.PlayInfoData;

/**
 * 课程播放控制接口
 */
public interface PlayerControl {

    void play(PlayInfoData item, int index);

    /**
     * Start play
     *
     * @param url      the media uri
     * @param startPos the start position
     */
    void prepare(String url, long startPos);

    /**
     * Like prepare, but also attaches a Surface for video output; seekTo is the start position.
     */
    void prepareWithSurface(String url, Surface surface, long seekTo);

    /**
     * pause the player
     */
    void pause();

    /**
     * Counterpart of pause().
     */
    void start();

    void stop();

    /**
     * release the player
     */
    void release();

    boolean isPaused();

    /**
     * get the current play position
     */
    long getCurrentPosition();

    /**
     * get the duration
     */
    long getDuration();

    /**
     * get the buffered play position
     */
    long getBufferedPosition();

    /**
     * is the player playing?
     */
    boolean isPlaying();

    boolean isSeeking();

    /**
     * seek to the desired position
     */
    void seekTo(long pos);

    /**
     * set player listener
     *
     * @param playerListener player状态回调函数
     */
    void setPlayerListener(MediaListener playerListener);

}
