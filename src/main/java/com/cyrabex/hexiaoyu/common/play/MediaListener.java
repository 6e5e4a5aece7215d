/*
 * Bundles the eight IjkMediaPlayer callback interfaces into one type, so one object can be
 * registered for every player event and receive them all.
 */
package com.cyrabex.hexiaoyu.common.play;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface MediaListener
        extends IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnTimedTextListener,
        IMediaPlayer.OnVideoSizeChangedListener{
}
