/*
 * Lists the playback operations a play service offers: loading a media url with a SurfaceHolder,
 * querying state and position, pausing, resuming, stopping and seeking, plus a status listener and
 * a hook that updates the notification from a PlayInfoData and an int status.
 */
package com.cyrabex.hexiaoyu.service.play;

import android.view.SurfaceHolder;

import com.cyrabex.hexiaoyu.common.play.MediaListener;
import com.cyrabex.hexiaoyu.model.data.PlayInfoData;

/**
 * The play service as manager.play.PlayManager drives it (PlayService implements it).
 */
public interface IPlayback {

    void setMediaUrl(String url, SurfaceHolder surfaceHolder);

    boolean isPlaying();

    boolean isSeeking();

    void pause();

    void resume();

    void stop();

    /**
     * The parameter is named msec, and the position getters below also return long values.
     */
    void seekTo(long msec);

    long getDuration();

    long getProgress();

    void setMediaStatusListener(MediaListener listener);

    void changeNotifyCation(PlayInfoData playInfoData, int status);
}
