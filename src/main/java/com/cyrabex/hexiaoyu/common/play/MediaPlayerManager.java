/*
 * Keeps one shared IjkMediaPlayer for the app and manages its lifecycle. setMediaUrl tears down
 * any previous player, takes audio focus, builds a new player with fixed options and starts
 * asynchronous preparation. The other public methods forward to the current player and do nothing,
 * or return false or 0, while none exists. Every player callback first reaches an inner listener,
 * which updates shared flags for preparing, seeking, error interruption and buffer percent, and
 * then passes the event to the single outer listener. A seek requested during preparation is held
 * back and replayed from onPrepared.
 */
package com.cyrabex.hexiaoyu.common.play;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cyrabex.hexiaoyu.MyApplication;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";

    /**
     * Created lazily by getInstance on its first call.
     */
    private static MediaPlayerManager sInstance;
    /**
     * Null before the first setMediaUrl and after release, which is why each public method checks
     * it first.
     */
    private IjkMediaPlayer mMediaPlayer = null;
    private Context mContext;
    private String mUrl;
    /**
     * Milliseconds stored by seekTo while preparation is in progress; onPrepared applies it and
     * resets it to 0.
     */
    private long mSeekMsecWhenPrepareing;
    /**
     * True from just before prepareAsync until onPrepared or releaseMediaPlayer; while true,
     * seekTo defers instead of calling the player.
     */
    private volatile boolean mIsOnPrepareing = false;
    /**
     * Set by seekTo and by a deferred seek in onPrepared; cleared by onSeekComplete, by onPrepared
     * when no seek is pending, and when the player is released.
     */
    private volatile boolean mIsSeeking = false;
    /**
     * Set by onError and cleared only when the player is released or replaced; while set,
     * completion is not forwarded.
     */
    private volatile boolean mIsInterruptByError;
    /**
     * Last percent reported by onBufferingUpdate; read only by the buffering-start log.
     */
    private int mBufferPercent;

    /**
     * May be null; every inner callback checks it before forwarding.
     */
    private MediaListener mOutMediaListener;
    /**
     * Registered for all eight callbacks on each new player, so the flags are updated before the
     * outer listener hears of any event.
     */
    private MediaListener mInnerMediaListener = new MediaListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mBufferPercent = percent;
            if (mOutMediaListener != null) {
                mOutMediaListener.onBufferingUpdate(mp, percent);
            }
        }


        @Override
        public void onCompletion(IMediaPlayer mp) {
            // A completion that follows an error is dropped, so the outer listener does not treat
            // interrupted playback as a normal end.
            if (mOutMediaListener != null && !mIsInterruptByError) {
                mOutMediaListener.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "onError");
            mIsInterruptByError = true;
            // Returns true when no outer listener is set; otherwise the outer listener's answer
            // goes back to the player.
            return mOutMediaListener != null ? mOutMediaListener.onError(mp, what, extra) : true;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Each known info code is only logged here; the same values are forwarded unchanged
            // below.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Logs a snapshot of the playback state, including the last buffer percent, at
                    // the moment buffering starts.
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START:" + extra);

                    Log.d(TAG, "isPlaying:" + mp.isPlaying());
                    Log.d(TAG, "mIsSeeking:" + mIsSeeking);
                    Log.d(TAG, "progress:" + mp.getCurrentPosition());
                    Log.d(TAG, "durantion: " + mp.getDuration());
                    Log.d(TAG, "mBufferPercent: " + mBufferPercent);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END:" + extra);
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
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                //=====以下为 IjkMediaPlayer 扩展的 MEDIA_INFO==================================================
                case IjkMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;
            }


            return mOutMediaListener != null ? mOutMediaListener.onInfo(mp, what, extra) : true;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.d(TAG, "onPrepared");
            // Cleared first, so any seekTo made from the outer onPrepared goes straight to the
            // player.
            mIsOnPrepareing = false;


            // Example: seekTo(30000) during preparation stores 30000, which is applied here and
            // then reset to 0. A stored 0 fails this test, so no seek happens.
            if (mSeekMsecWhenPrepareing > 0) {
                mIsSeeking = true;
                Log.d(TAG, "seekTo:- " + mSeekMsecWhenPrepareing);
                mp.seekTo(mSeekMsecWhenPrepareing);
                mSeekMsecWhenPrepareing = 0;
            } else {
                mIsSeeking = false;
            }

            // Runs after any deferred seek has been issued, so isSeeking() already returns true
            // inside the outer onPrepared in that case.
            if (mOutMediaListener != null) {
                mOutMediaListener.onPrepared(mp);
            }
        }


        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Log.d(TAG, "onSeekComplete");
            mIsSeeking = false;
            if (mOutMediaListener != null) {
                mOutMediaListener.onSeekComplete(mp);
            }
        }

        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            if (mOutMediaListener != null) {
                mOutMediaListener.onTimedText(mp, text);
            }

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            if (mOutMediaListener != null) {
                mOutMediaListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            }
        }
    };


    private MediaPlayerManager() {
        // Uses the application context, which setDataSource receives for every player this
        // instance creates.
        mContext = MyApplication.getInstance().getApplicationContext();
    }

    public static MediaPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerManager();
        }
        return sInstance;
    }

    /**
     * Called by setMediaUrl before setDataSource and prepareAsync, so all options are set before
     * the stream is opened.
     */
    private IjkMediaPlayer createMediaPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        // A static call, so the log level applies library-wide, not only to this player.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);

        // 禁用硬解码，使用软解码
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

        // Android 6.0 及以下启用 soundtouch
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        }


        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");


        return ijkMediaPlayer;
    }


    /**
     * Opens the url with no headers and no display. An empty or null url is ignored.
     */
    public void setMediaUrl(String url) {
        setMediaUrl(url, null, null);
    }

    public void setMediaUrl(String url, SurfaceHolder surfaceHolder) {
        setMediaUrl(url, null, surfaceHolder);
    }

    /**
     * An empty url returns before anything is released, so the current player and its flags stay
     * untouched.
     */
    private void setMediaUrl(String url, Map<String, String> headers, SurfaceHolder surfaceHolder) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mUrl = url;
        Uri uri = Uri.parse(mUrl);

        Log.d(TAG, "setMediaAndStart: " + uri);

        // Resets and releases any previous player and clears every flag before the new one is
        // made, so seek or error state from the old media does not carry over.
        releaseMediaPlayer();
        requestFocus();

        try {
            mMediaPlayer = createMediaPlayer();
            mMediaPlayer.setOnPreparedListener(mInnerMediaListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mInnerMediaListener);
            mMediaPlayer.setOnCompletionListener(mInnerMediaListener);
            mMediaPlayer.setOnErrorListener(mInnerMediaListener);
            mMediaPlayer.setOnInfoListener(mInnerMediaListener);
            mMediaPlayer.setOnBufferingUpdateListener(mInnerMediaListener);
            mMediaPlayer.setOnSeekCompleteListener(mInnerMediaListener);
            mMediaPlayer.setOnTimedTextListener(mInnerMediaListener);
            mMediaPlayer.setDataSource(mContext, uri, headers);
            // Without a holder, the player starts with no display; one can be attached later with
            // setDisplay or setSurface.
            if (surfaceHolder != null) {
                mMediaPlayer.setDisplay(surfaceHolder);
                mMediaPlayer.setScreenOnWhilePlaying(true);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Set before prepareAsync, so a seekTo that arrives at any point before onPrepared is
            // deferred.
            mIsOnPrepareing = true;
            mMediaPlayer.prepareAsync();
        } catch (IOException ex) {
            // Failure is reported through the inner onError, which sets the error flag and
            // notifies the outer listener. The new player is kept, unprepared.
            Log.w(TAG, "Unable to open content: " + uri, ex);
            mInnerMediaListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);
            mInnerMediaListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }


    /**
     * Like pause and stop, does nothing while no player exists.
     */
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void seekTo(long msec) {
        if (mMediaPlayer != null) {
            // 如果正在 prepare 中时 seek，需要阻止调用 mediaPlayer 的 seek，改为在 prepared 监听中加入监听方法
            if (mIsOnPrepareing) {
                // Only the latest value is kept; an earlier pending seek is overwritten.
                mSeekMsecWhenPrepareing = msec;
            } else {
                Log.d(TAG, "seekTo: " + msec);
                mMediaPlayer.seekTo(msec);
                mIsSeeking = true;
            }

        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            Log.d(TAG, "pause");
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            Log.d(TAG, "stop");
            mMediaPlayer.stop();
        }
    }


    public boolean isPlaying() {
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    public boolean isSeeking() {
        // False when no player exists; otherwise this is the flag kept by seekTo, onPrepared and
        // onSeekComplete.
        return mMediaPlayer == null ? false : mIsSeeking;
    }

    /**
     * 判断播放是否因出现 error 错误而中断
     */
    public boolean isInterruptByError() {
        // Not gated on the player: it stays true after an error until the next setMediaUrl or
        // release clears it.
        return mIsInterruptByError;
    }

    public long getCurrentPosition() {
        // 0 when no player exists; getDuration follows the same rule.
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    /**
     * Affects only the current player. A player made by a later setMediaUrl gets a display only
     * from the holder passed there.
     */
    public void setDisplay(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    public void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public String getMediaUrl() {
        // The last non-empty url given to setMediaUrl; release does not clear it.
        return mUrl;
    }

    /**
     * Release the media player in any state
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // reset comes before release, and the field is nulled so the public methods see that
            // no player exists.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The flags are cleared even when no player existed.
        mIsSeeking = false;
        mIsOnPrepareing = false;
        mIsInterruptByError = false;
        mSeekMsecWhenPrepareing = 0;
    }

    private void requestFocus() {
        AudioManager am = (AudioManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Focus is requested without a listener, so this class is never told when focus is
            // lost.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonFocus() {
        AudioManager am = (AudioManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Passing null matches the null listener used when focus was requested.
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Make sure you call this when you don't want to use this instance anymore:
     * <p>
     * - if you allocated any resources using this instance that you might want to free
     */
    public void release() {
        // After this, the public methods do nothing until setMediaUrl runs again. The outer
        // listener stays set.
        Log.d(TAG, "release");
        releaseMediaPlayer();
        abandonFocus();
    }

    public void setMediaStatusListener(MediaListener mediaListener) {
        // Replaces any earlier listener, and null stops forwarding. The inner callbacks read this
        // field on every event, so the change applies at once to the current player.
        mOutMediaListener = mediaListener;
    }

}
