/*
 * Wraps a single IjkMediaPlayer behind one shared instance: playUrl goes through setMediaAndStart,
 * which releases any previous player, builds a new one with its options, attaches one internal
 * listener and prepares asynchronously. That listener keeps the preparing, seeking, paused,
 * hasError and bufferPercent fields in step with player callbacks and then forwards each event to
 * the optional eventListener. A seek requested while preparing is held in pendingSeekPosition and
 * applied in onPrepared, and playback starts by itself only when no such seek is pending.
 * releasePlayer resets all of these fields, so each new URL starts from a clean state.
 */
package com.cyrabex.hexiaoyu.common.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.common.play.MediaListener;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * @Description : IJKPlayer封装
 */
public class MediaPlayerManager {

    private static final String TAG = "MediaPlayerManager";

    /**
     * getInstance has no synchronization, so it relies on being called from one thread.
     */
    private static MediaPlayerManager instance;
    /**
     * Null when nothing is loaded, after releasePlayer, or after playback completes; most public
     * methods return early or a default value when it is null.
     */
    private AbstractMediaPlayer player = null;
    private Context context;
    //是否准备中状态
    private volatile boolean preparing = false;
    //是否是拖动完成状态
    private volatile boolean seeking = false;
    //是否是暂停状态
    private boolean paused = false;
    private String dataUrl;
    /**
     * Seek target in ms saved while preparing; 0 means none, so a pending seek to position 0
     * cannot be told apart and playback simply starts.
     */
    private long pendingSeekPosition;
    /**
     * Read once at construction; setDoubleSpeed changes it only for media loaded afterwards.
     */
    private boolean doubleSpeed = false;

    private MediaPlayerManager() {
        this.context = MyApplication.getInstance().getApplicationContext();
        // The preference key is use2SpeedKey followed by the current user id, so each user keeps a
        // separate setting.
        doubleSpeed = PreferenceHelper.getInstance(context).getBoolean(PreferenceHelper.use2SpeedKey + UserManager.getInstance().getUserInfo().getUserId(), false);
    }

    public static MediaPlayerManager getInstance() {
        if (instance == null)
            instance = new MediaPlayerManager();
        return instance;
    }

    /**
     * Auto-start on prepare is switched off so onPrepared alone decides whether to start or to
     * seek first; seek-at-start is set only for a positive offset.
     */
    private AbstractMediaPlayer createPlayer(String mediaUrl, long seekAtStart) {
        Log.d(TAG, "create IjkMediaPlayer");
        AbstractMediaPlayer mediaPlayer;
        mediaPlayer = new IjkMediaPlayer();
        //设置不自动播放
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        //启动变速使用SoundTouch
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        //设置重复链接次数
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        //从seekAtStart开始播.
        if (seekAtStart > 0) {
            Log.d(TAG, "createMediaPlayer,seekAtStart = " + seekAtStart);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", seekAtStart);
        }
        //清除DNS缓存
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        //快速seek
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        //设置seek为精准seek
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

        return mediaPlayer;
    }

    /**
     * @param mediaUrl   媒体链接
     * @param surface    surface
     * @param seekAtStart 从seekAtStart开始播
     */
    public void playUrl(String mediaUrl, SurfaceHolder surface, long seekAtStart) {
        setMediaAndStart(mediaUrl, null, surface, seekAtStart);
    }

    /**
     * An empty url returns with the current player untouched; otherwise the old player is released
     * before the new one is built.
     */
    private void setMediaAndStart(String url, Map<String, String> headers, SurfaceHolder surface, long seekAtStart) {
        if (TextUtils.isEmpty(url))
            return;

        dataUrl = url;
        Uri uri = Uri.parse(url);
        Log.d(TAG, "setMediaAndStart: " + uri);
        // Releasing first also clears the flags and pendingSeekPosition, so state from the
        // previous media cannot carry over.
        releasePlayer();
        requestAudioFocus();
        try {
            player = createPlayer(url, seekAtStart);
            // One shared listener serves every callback so the internal fields are updated before
            // events reach eventListener.
            player.setOnPreparedListener(playerListener);
            player.setOnVideoSizeChangedListener(playerListener);
            player.setOnCompletionListener(playerListener);
            player.setOnErrorListener(playerListener);
            player.setOnInfoListener(playerListener);
            player.setOnBufferingUpdateListener(playerListener);
            player.setOnSeekCompleteListener(playerListener);
            player.setOnTimedTextListener(playerListener);
            player.setDataSource(context, uri, headers);
            if (surface != null) {
                player.setDisplay(surface);
                player.setScreenOnWhilePlaying(true);
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Set before prepareAsync so a seekTo issued right after this call is saved rather
            // than sent to an unprepared player.
            preparing = true;
            player.prepareAsync();
            // Speed 2 is applied right after prepareAsync, before onPrepared, and the change is
            // logged.
            if (doubleSpeed) {
                setSpeed(2);
                LogHelper.logEvent("play", "PlayManager", "setSpeed", "", "", "", "2.0");
            }
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);
            playerListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);
            playerListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        if (player == null) return;
        // paused follows the calls to start and pause made here; it is not read back from the
        // player.
        player.start();
        paused = false;
    }

    /**
     * 拖动调整进度
     *
     * @param msec
     */
    public void seekTo(long msec) {
        if (player == null) return;
        if (preparing) {//准备中，缓存下需要拖动的时间，准备完成之后会拖动
            pendingSeekPosition = msec;
        } else {
            Log.d(TAG, "seekTo: " + msec + "," + this.getDuration());
            // seeking stays true until onSeekComplete or onError clears it.
            player.seekTo(msec);
            seeking = true;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (player == null) return;
        // Acts only while playing, so paused stays false when called on a stopped or
        // still-preparing player.
        if (player.isPlaying()) {
            Log.d(TAG, "pause");
            player.pause();
            paused = true;
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (player == null) return;
        // stop neither releases the player nor resets any flags; release does that.
        if (player.isPlaying()) {
            Log.d(TAG, "stop");
            player.stop();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        // Returns false once the player is gone, even if paused was set before.
        return player != null && paused;
    }

    public boolean isSeeking() {
        return player != null && seeking;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getTcpSpeed() {
        return player != null ? player.getTcpSpeed() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public long getBufferedPosition() {
        // Derived from the last buffering percent, e.g. a 200000 ms duration at 35 percent gives
        // 70000 ms; it is 0 until the first buffering update.
        return getDuration() * bufferPercent / 100;
    }

    public void release() {
        releasePlayer();
    }

    public void setSpeed(float speed) {
        if (player == null) return;
        player.setSpeed(speed);
    }

    public void setDoubleSpeed(boolean doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
    }

    /**
     * A null surface is ignored rather than clearing the video output.
     */
    public void setSurface(Surface surface) {
        if (player == null) return;
        if (surface != null)
            player.setSurface(surface);
    }

    /**
     * Clears the completion and prepared listeners before reset and release; the fields below are
     * reset even when no player exists or the release throws.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.setOnCompletionListener(null);
                player.setOnPreparedListener(null);
                player.reset();
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        seeking = false;
        preparing = false;
        paused = false;
        hasError = false;
        pendingSeekPosition = 0;
        bufferPercent = 0;
    }

    /**
     * Requests lasting focus on the music stream with no focus-change listener, so a later loss of
     * focus is not reported to this class.
     */
    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) (MyApplication.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        if (audioManager != null) {
            audioManager.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);//请求音频焦点
        }
    }

    /**
     * Outside callback that receives each event after the internal fields are updated; may be
     * null.
     */
    private MediaListener eventListener;
    /**
     * Set by onError and cleared only by releasePlayer; while set, completion is not forwarded.
     */
    private boolean hasError;
    /**
     * Latest buffering percent reported by the player, reset to 0 on release.
     */
    private int bufferPercent;

    public void setEventListener(MediaListener l) {
        this.eventListener = l;
    }

    private MediaListener playerListener = new MediaListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
            if (eventListener != null) {
                eventListener.onBufferingUpdate(mp, percent);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Completion releases the player itself, so a finished track needs a new playUrl call
            // to play again.
            if (mp != null)
                mp.release();
            // Compared with player so a completion from an older instance does not drop the
            // current one.
            if (mp == player)
                player = null;
            // Completion after an error is not forwarded, since the error was already reported.
            if (eventListener != null && !hasError) {
                eventListener.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "onError");
            hasError = true;
            seeking = false;
            if (eventListener != null) {
                return eventListener.onError(mp, what, extra);
            }
            // With no eventListener the error counts as handled.
            return true;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Info codes are only logged; the result comes from eventListener, or true when none
            // is set.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START:" + extra);
                    Log.d(TAG, "mIsSeeking:" + seeking);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END:" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
            }
            if (eventListener != null) {
                return eventListener.onInfo(mp, what, extra);
            }
            return true;
        }

        @Override

        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // Cleared first so any later seekTo goes to the player directly.
            preparing = false;
            Log.d(TAG, "onPrepared");
            // Either seek to the saved position without starting, or start; e.g. seekTo(30000)
            // during preparing leads here to a seek, and this class then makes no start call.
            if (pendingSeekPosition > 0) {
                seeking = true;
                Log.d(TAG, "seekTo:- " + pendingSeekPosition);
                iMediaPlayer.seekTo(pendingSeekPosition);
                pendingSeekPosition = 0;
            } else {
                seeking = false;
                iMediaPlayer.start();
            }
            if (eventListener != null) {
                eventListener.onPrepared(iMediaPlayer);
            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Log.d(TAG, "onSeekComplete");
            // Clears the flag set by seekTo or onPrepared.
            seeking = false;
            if (eventListener != null) {
                eventListener.onSeekComplete(mp);
            }
        }

        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            if (eventListener != null) {
                eventListener.onTimedText(mp, text);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int sar_num, int sar_den) {
            if (eventListener != null) {
                eventListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            }
        }
    };

}
