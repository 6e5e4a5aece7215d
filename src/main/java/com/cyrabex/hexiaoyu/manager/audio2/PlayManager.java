/*
 * Wraps a bound playback service behind a singleton created on first use. Callers bind once, then
 * ask for audio or video playback by URL, and each request tries the resource downloader's local
 * URI before the given URL. Player events from the service arrive in one listener installed on
 * connection. setState turns them into integer state codes and forwards them to a single
 * MediaListener and to every registered PlayStateListener. setState also starts a ten-second
 * buffering watchdog. When audio fails and the network is up, a separate AudioPlayer replays the
 * same URL and reports through the same MediaListener.
 */
package com.cyrabex.hexiaoyu.manager.audio2;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.play.MediaListener;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.helper.AudioPlayer;
import com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader;
import com.cyrabex.hexiaoyu.model.data.PlayInfoData;
import com.cyrabex.hexiaoyu.service.play.PlayService;
import com.cyrabex.hexiaoyu.service.play.PlayerControl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class PlayManager {

    private static final String TAG = "PlayManager";
    private static PlayManager instance;

    /**
     * Null until the service connects, and null again after it disconnects; the play, pause, stop,
     * seek, start and isPlaying paths check it before use.
     */
    private PlayerControl playServiceProxy;
    /**
     * The single receiver of prepared, completion, error, seek and video-size events;
     * setPlayerListener replaces it.
     */
    private MediaListener listener;
    private String url;
    private boolean isVideo;
    private Surface surface; //视频播放用的surface
    /**
     * Last code passed to setState. start, prepare and finished seeks set 1, pause 2, stop 3,
     * completion 4, seekTo 5, the error branch and the audio watchdog 6, buffering start 7,
     * buffering end 8.
     */
    private int state;
    /**
     * Wall-clock milliseconds of the current request, or the caller's value; it is passed to every
     * PlayStateListener.
     */
    private long startTime;
    /**
     * Holds the last percentage from onBufferingUpdate; starting a new URL does not clear it.
     */
    private int bufferPercent;
    /**
     * Clamped target of the last seekTo; playUrl clears it, playVideo does not.
     */
    private long seekPosition; //msec
    /**
     * Copy-on-write, so setState can iterate while a listener adds or removes itself during the
     * callback.
     */
    private List<PlayStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set only for video when a seek completes, so the next buffering end publishes state 1 again.
     */
    private boolean isSeeking = false; //标识seek状态
    /**
     * The no-argument constructor binds to the Looper of the thread that first calls getInstance,
     * so the buffering watchdog runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds at most one live fallback player; reset releases it before every new play, pause or
     * stop.
     */
    private AudioPlayer fallbackPlayer; //音频出错后重新播放用的AudioPlayer

    private PlayManager() {
    }

    /**
     * Created on the first call and shared by all later calls.
     */
    public static PlayManager getInstance() {
        if (null == instance) {
            instance = new PlayManager();
        }
        return instance;
    }

    /**
     * 必须调用
     */
    public void bind(Context context) {
        // The proxy arrives later in onServiceConnected, so play calls made right after bind still
        // find it null and only log.
        PlayService.bindPlayService(context, serviceConnection);
    }

    /**
     * 必须调用
     */
    public void unbind(Context context) {
        PlayService.unbindPlayService(context, serviceConnection);
    }

    public PlayerControl getPlayServiceProxy() {
        return playServiceProxy;
    }


    public void play(String url) {
        // Uses the current time as start time and begins at position 0.
        playUrl(url, 0, 0);
    }

    /**
     * @param startTime 大于0时作为本次播放的开始时间
     */
    public long playWithStartTime(long startTime, String url) {
        // Example: playWithStartTime(5000, url) returns 5000, and a start time of 0 or below
        // returns the current time instead.
        return playUrl(url, startTime, 0);
    }

    /**
     * 音频指定播放位置
     */
    public long playAtPosition(String url, long position) {
        return playUrl(url, 0, position);
    }

    /**
     * @param startTime 大于0时作为本次播放的开始时间
     * @param position  单位全部是msec
     * @return 本次播放的开始时间
     */
    public long playUrl(String url, long startTime, long position) {
        // Releases any fallback AudioPlayer first, so two players never sound at once.
        reset();
        if (null != playServiceProxy) {
            // A non-empty result is played instead of the URL; the position in ms goes to prepare
            // either way.
            String localUri = ResourceDownloader.getInstance().getLocalUri(url);
            if (!TextUtils.isEmpty(localUri)) {//本地地址播放
                playServiceProxy.prepare(localUri, position);
            } else {
                playServiceProxy.prepare(url, position);
            }
        } else {
            // Without a connected service nothing plays, but the fields below are still updated,
            // so getUrl and getStartTime reflect this request.
            LogHelper.logEvent("play",
                    TAG,
                    "playByUrl",
                    "",
                    "",
                    url,
                    "mPlayServiceProxy null");
        }
        isSeeking = false;
        this.url = url;
        isVideo = false;
        // The requested start position goes only to prepare; seekPosition starts again from 0.
        seekPosition = 0;
        // Example: startTime 5000 is kept as is; 0 becomes System.currentTimeMillis(), and the
        // method returns that same value.
        if (startTime > 0) {
            this.startTime = startTime;
        } else {
            this.startTime = System.currentTimeMillis();
        }
        return this.startTime;
    }

    /**
     * @param startOnMsec 单位全部是msec
     */
    public long playVideo(String url, long startOnMsec, Surface surface) {
        reset();

        if (null != playServiceProxy) {
            // Uses isCached to pick the local URI, and only this branch logs the local-to-remote
            // mapping.
            if (ResourceDownloader.getInstance().isCached(url)) {
                String localUri = ResourceDownloader.getInstance().getLocalUri(url);
                playServiceProxy.prepareWithSurface(localUri, surface, startOnMsec);
                LogHelper.logEvent("play",
                        TAG,
                        "playVideoByUrl",
                        "",
                        "",
                        localUri,
                        url);
            } else {
                playServiceProxy.prepareWithSurface(url, surface, startOnMsec);
            }
        } else {
            LogHelper.logEvent("play",
                    TAG,
                    "playVideoByUrl",
                    "",
                    "",
                    url,
                    "mPlayServiceProxy null");
        }
        Log.d(TAG, "playVideoByUrl，startOnMsec = " + startOnMsec);
        isSeeking = false;
        this.url = url;
        // isVideo makes onError publish state 6 instead of trying the AudioPlayer fallback, and
        // lets the watchdog replay instead of failing.
        isVideo = true;
        this.surface = surface;
        // Unlike playUrl, the start time is always the current time.
        startTime = System.currentTimeMillis();
        return startTime;
    }

    public boolean isPlaying() {
        if (null == playServiceProxy) return false;
        return playServiceProxy.isPlaying();
    }

    public boolean isSeeking() {
        return playServiceProxy.isSeeking();
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    private void reset() {
        // Touches only the fallback player; the service's own player is left to the caller's next
        // step.
        if (null != fallbackPlayer) {
            fallbackPlayer.release();
            fallbackPlayer = null;
        }
    }

    public void pause() {
        Log.d(TAG, "pause");
        // Stops a running fallback as well, then pauses the service and publishes 2, but only
        // while connected.
        reset();
        if (null != playServiceProxy) {
            playServiceProxy.pause();
            setState(2);
        }
    }

    public void stop() {
        Log.d(TAG, "stop");
        reset();
        if (null != playServiceProxy) {
            playServiceProxy.stop();
            setState(3);
        }
    }

    /**
     * @param msec 毫秒数
     */
    public void seekTo(long msec) {
        if (null != playServiceProxy) {
            // Only the upper bound is clamped. Example: duration 60000 and seekTo(90000) seeks to
            // 60000.
            long duration = getDuration();
            if (msec > duration) msec = duration;
            Log.d(TAG, "seekTo: " + msec);
            seekPosition = msec;
            playServiceProxy.seekTo(seekPosition);
            // Code 5 stays until onSeekComplete, or for video the following buffering end,
            // publishes 1.
            setState(5);
        }
    }

    public void start() {
        if (null != playServiceProxy) {
            playServiceProxy.start();
            setState(1);
        }
    }

    public long getDuration() {
        return playServiceProxy.getDuration();
    }

    public long getCurrentPosition() {
        return playServiceProxy.getCurrentPosition();
    }

    public long getBufferedPosition() {
        return playServiceProxy.getBufferedPosition();
    }

    public long getStartTime() {
        return startTime;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * Installed on every service connection; player events become state codes and are forwarded to
     * the single MediaListener.
     */
    private void attachListeners() {
        // One anonymous listener is created per connection and holds no state of its own; it
        // writes the manager's fields directly.
        playServiceProxy.setPlayerListener(new MediaListener() {

            @Override
            public void onBufferingUpdate(final IMediaPlayer player, int percent) {
                // Stores the value only; no state code is published.
                bufferPercent = percent;
            }

            @Override
            public void onCompletion(IMediaPlayer player) {
                // Publishes 4 before the MediaListener hears of completion, so PlayStateListeners
                // see it first.
                setState(4);
                if (null != listener) {
                    listener.onCompletion(player);
                }
            }

            @Override
            public boolean onError(final IMediaPlayer player, final int what, final int extra) {
                Log.d(TAG, "onError: " + what);
                LogHelper.logEvent("play",
                        TAG,
                        "onError",
                        "",
                        "",
                        url,
                        what + "," + extra);
                /*
                 * 把错误消息吞掉
                 */
                if (!isVideo && !TextUtils.isEmpty(url) && NetworkUtils.isNetworkAvailable(MyApplication.getInstance().context)) {
                    // 音频出错且网络可用时，改用AudioPlayer重新播放
                    reset();
                    // Replays the stored URL, not any local URI. Its start, completion and error
                    // go to the MediaListener with the original IMediaPlayer, and the state code
                    // stays as it was.
                    final AudioPlayer audioPlayer = new AudioPlayer();
                    // Stored so the next reset can release it if playback changes before it
                    // finishes.
                    fallbackPlayer = audioPlayer;
                    audioPlayer.play(url);
                    audioPlayer.setOnStartListener(new AudioPlayer.OnStartListener() {
                        @Override
                        public void onStart() {
                            if (null != listener) {
                                listener.onPrepared(player);
                            }
                        }
                    });
                    audioPlayer.setOnCompletionListener(new AudioPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            if (null != listener) {
                                listener.onCompletion(player);
                            }
                            // The identity check keeps a callback from an older fallback from
                            // clearing a newer one.
                            if (fallbackPlayer == audioPlayer) fallbackPlayer = null;
                            audioPlayer.release();
                        }
                    });
                    audioPlayer.setOnErrorListener(new AudioPlayer.OnPlayErrorListener() {
                        @Override
                        public void onPlayError() {
                            if (null != listener) {
                                listener.onError(player, what, extra);
                            }
                            if (fallbackPlayer == audioPlayer) fallbackPlayer = null;
                            audioPlayer.release();
                        }
                    });
                } else {
                    // Video errors, an empty URL or no network publish code 6.
                    setState(6);
                }
                // Returns true in both branches, so every error counts as handled.
                return true;
            }

            @Override
            public boolean onInfo(IMediaPlayer player, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        //开始缓冲
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_START:" + extra);
                        // Code 7 makes setState start the ten-second watchdog.
                        setState(7);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_END:" + extra);
                        //结束缓冲
                        if (isSeeking) {//播放视频seek处理
                            // A pending video seek publishes 1 and then 8 right after, so the
                            // state left behind is 8.
                            isSeeking = false;
                            setState(1);
                        }
                        setState(8);
                        break;
                }
                // Returns false, so info events are never counted as handled.
                return false;
            }

            @Override
            public void onPrepared(IMediaPlayer player) {
                // Publishes 1 before the MediaListener's onPrepared runs.
                setState(1);
                if (null != listener) {
                    listener.onPrepared(player);
                }
            }

            @Override
            public void onSeekComplete(IMediaPlayer player) {
                Log.d(TAG, "onSeekComplete");
                // Video waits for the next buffering end to publish 1; audio publishes 1 at once.
                if (isVideo) {
                    isSeeking = true;
                } else {
                    setState(1);
                }
                if (null != listener) {
                    listener.onSeekComplete(player);
                }
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer player, int width, int height,
                                           int sar_num, int sar_den) {
                if (null != listener) {
                    listener.onVideoSizeChanged(player, width, height, sar_num, sar_den);
                }
            }

            @Override
            public void onTimedText(IMediaPlayer player, IjkTimedText text) {

            }
        });
    }

    /**
     * 添加播放状态监听器
     */
    public void addListener(PlayStateListener listener) {
        // A listener already in the list (by equals) is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(PlayStateListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Replaces the previous listener; passing null stops all forwarding.
     */
    public void setPlayerListener(MediaListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
        // Every change is also pushed to the service with a new empty PlayInfoData, so it needs a
        // connected proxy.
        playServiceProxy.play(new PlayInfoData(), state);
        for (PlayStateListener stateListener : listeners) {
            // Listeners get the current startTime and url, so events after a new play request
            // carry that request's values.
            stateListener.onStateChanged(startTime, url, state);
        }
        // Any state change cancels a pending watchdog, so a buffering end (8), pause or stop
        // within ten seconds disarms it.
        handler.removeCallbacksAndMessages(null);
        // 开始缓冲后10秒仍未恢复则做超时处理
        if (state == 7) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "BUFFERING_START over time");
                    // Order of checks: a seek in progress or a stopped player ends the check;
                    // audio is marked 6; only video with a surface is replayed.
                    if (isSeeking()) {
                        Log.d(TAG, "BUFFERING_START,but isSeeking");
                        return;
                    }
                    if (!isPlaying()) {
                        Log.d(TAG, "BUFFERING_START over time,but !isPlaying()");
                        return;
                    }
                    if (!isVideo) {
                        Log.d(TAG, "BUFFERING_START over time,but !mIsVideo");
                        setState(6);
                        return;
                    }
                    // Example: stalled at 42000 ms, the video is replayed with playVideo(url,
                    // 42000, surface), which also resets startTime.
                    long position = getCurrentPosition();
                    if (null != surface) {
                        Log.d(TAG, "BUFFERING_START over time,reCall playVideoByUrl");
                        LogHelper.logEvent("play",
                                TAG,
                                "BUFFERING_START over time",
                                "",
                                "",
                                "",
                                position + "");
                        playVideo(url, position, surface);
                    }
                }
            }, 10000);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to PlayService.LocalBinder; the listener is attached again on each
            // connection.
            playServiceProxy = ((PlayService.LocalBinder) service).getService();
            attachListeners();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Methods that check the proxy become no-ops; the state code is left unchanged.
            playServiceProxy = null;
        }
    };
}
