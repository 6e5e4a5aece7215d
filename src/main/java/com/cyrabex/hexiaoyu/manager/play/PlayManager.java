/*
 * Singleton front for a bound playback service. init binds PlayService, and once it connects the
 * proxy is stored and a media listener is installed that turns player events into status codes.
 * Each status passes through involeTopicPlayStatusChange, which records it, refreshes the service
 * notification and informs every registered listener with the current id and url. A start offset
 * is applied after preparation by seeking, and START is held back until that seek, and any
 * buffering in progress, finishes. Calls that use the proxy without a null check rely on the
 * service having connected first.
 */
package com.cyrabex.hexiaoyu.manager.play;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.SurfaceHolder;

import com.cyrabex.hexiaoyu.common.play.MediaListener;
import com.cyrabex.hexiaoyu.model.data.PlayInfoData;
import com.cyrabex.hexiaoyu.service.play.IPlayback;
import com.cyrabex.hexiaoyu.service.play.PlayService;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * 管理同一时间只能操作一个录音
 */
public class PlayManager {

    private static final String TAG = "PlayManager";
    private static PlayManager sInstance;
    /**
     * Null until the service connects, and null again after it disconnects.
     */
    private IPlayback mPlayServiceProxy;


    private List<OnPlayStatusChange> mOnPlayStatusChangeList = new ArrayList<>();
    private MediaListener mMediaListener;
    /**
     * Start position waiting to be applied to the current url. Zero means start from the
     * beginning; onPrepared consumes it.
     */
    private long mStartUrlOnMsec;
    private int mPlayStatus;

    /**
     * Set when a seek completes during buffering, so that the next BUFFERING_END sends the
     * held-back START.
     */
    private boolean mWaitToStartAfterSeek = false;
    /**
     * Last percent reported by onBufferingUpdate. It is not reset when a new url is set.
     */
    private int mBufferPercent;
    private String mUrl;
    /**
     * Only the overloads that take an id change this; playByUrl(url) and playByUrl(url, msec) keep
     * the previous item's id.
     */
    private long mId;


    private PlayManager() {
    }

    public static PlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayManager();
        }

        return sInstance;
    }

    public void init(Context context) {
        // Binding is asynchronous, so the proxy exists only after onServiceConnected runs.
        PlayService.bindPlayService(context, mConnection);
    }

    public IPlayback getIPlayback() {
        return mPlayServiceProxy;
    }

    /**
     * 初始化课程
     */
    public void playById(String id) {
    }

    /**
     * 播放链接
     */
    public void playByUrl(String url) {
        playByUrl(url, 0L);
    }

    public void playByUrl(long id, String url) {
        mId = id;
        playByUrl(url, 0L);
    }

    public void playByUrl(String url, long id, long startOnMsec) {
        mId = id;
        playByUrl(url, startOnMsec);
    }

    /**
     * 播放链接
     */
    public void playByUrl(String url, long startOnMsec) {
        playByUrl(url, startOnMsec, null);
    }

    /**
     * 播放链接
     */
    public void playByUrl(String url, long startOnMsec, SurfaceHolder surfaceHolder) {
        Log.d(TAG, "playByUrl，startOnMsec = " + startOnMsec);

        // Only hands the url to the service. START is reported later, from onPrepared or
        // onSeekComplete, not here.
        mPlayServiceProxy.setMediaUrl(url, surfaceHolder);
        mStartUrlOnMsec = startOnMsec;
        // Clearing the flag drops a held-back START left over from the previous url.
        mWaitToStartAfterSeek = false;
        this.mUrl = url;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mPlayServiceProxy.isPlaying();
    }

    /**
     * 是否正在跳转
     */
    public boolean isSeeking() {
        return mPlayServiceProxy.isSeeking();
    }

    /**
     * 获取正在播放的url
     */
    public String getPlayUrl() {
        return mUrl;
    }

    public int getPlayStatus() {
        return mPlayStatus;
    }

    /**
     * 暂停
     */
    public void pause() {
        Log.d(TAG, "pause");

        saveLearnProgress();

        if (mPlayServiceProxy != null) {
            mPlayServiceProxy.pause();
            // PAUSE is reported as soon as the service is asked, not after a player callback
            // confirms it.
            involeTopicPlayStatusChange(OnPlayStatusChange.PAUSE);
        }
    }

    /**
     * 停止,区别于pause 方法停止后不能恢复
     */
    public void stop() {
        Log.d(TAG, "stop");

        saveLearnProgress();
        if (mPlayServiceProxy != null) {

            mPlayServiceProxy.stop();
            involeTopicPlayStatusChange(OnPlayStatusChange.STOP);
        }
    }

    /**
     * 跳转到指定毫秒
     */
    public void seekTo(long msec) {
        // Reports LOADING only. START follows at onSeekComplete, or at the next BUFFERING_END if
        // buffering is in progress then.
        if (mPlayServiceProxy != null) {
            mPlayServiceProxy.seekTo(msec);
            involeTopicPlayStatusChange(OnPlayStatusChange.LOADING);
        }
    }

    private void saveLearnProgress() {

    }


    /**
     * 从暂停中恢复
     */
    public void resumePlay() {

        if (mPlayServiceProxy != null) {
            mPlayServiceProxy.resume();
            // Unlike a new url, a resume reports START immediately.
            involeTopicPlayStatusChange(OnPlayStatusChange.START);
        }
    }


    /**
     * 获取正在播放的总时间
     */
    public long getDuration() {
        long durantion = mPlayServiceProxy.getDuration();
        return durantion;
    }

    /**
     * 获取正在播放的当前时间
     */
    public long getProgress() {
        long durantion = mPlayServiceProxy.getProgress();
        return durantion;
    }


    /**
     * 获取正在播放的课程id
     */
    public long getId() {
        return mId;
    }


    public int getBufferPercent() {
        return mBufferPercent;
    }


    /**
     * 初始化接收播放信号
     */
    private void initPlayStatusCallBack() {

        mPlayServiceProxy.setMediaStatusListener(new MediaListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Only stored; buffering progress sends no status change.
                mBufferPercent = percent;
            }


            @Override
            public void onCompletion(IMediaPlayer mp) {
                involeTopicPlayStatusChange(OnPlayStatusChange.COMPLETE);
            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.d(TAG, "onError: " + what);
                involeTopicPlayStatusChange(OnPlayStatusChange.ERROR);
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {

                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_START:" + extra);
                        involeTopicPlayStatusChange(OnPlayStatusChange.BUFFERING_START);
                        break;

                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_END:" + extra);
                        // Example: playByUrl(url, 30000) seeks after preparation, the seek
                        // completes during buffering, and the flag is set. Here START is sent and
                        // then BUFFERING_END, so getPlayStatus ends at BUFFERING_END.
                        if (mWaitToStartAfterSeek) {
                            mWaitToStartAfterSeek = false;
                            involeTopicPlayStatusChange(OnPlayStatusChange.START);
                        }
                        involeTopicPlayStatusChange(OnPlayStatusChange.BUFFERING_END);
                        break;
                }

                return false;
            }

            @Override
            public void onPrepared(IMediaPlayer mp) {
                // With a start offset, START is deferred. The player seeks first, onSeekComplete
                // reports START, or sets the flag so the next BUFFERING_END does. The offset is
                // cleared so it applies only once.
                if (mStartUrlOnMsec == 0) {
                    involeTopicPlayStatusChange(OnPlayStatusChange.START);
                } else {

                    mPlayServiceProxy.seekTo(mStartUrlOnMsec);
                    mStartUrlOnMsec = 0;
                }
            }

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Checks the last status sent. Anything other than BUFFERING_START, including
                // BUFFERING_END, reports START at once.
                if (mPlayStatus == OnPlayStatusChange.BUFFERING_START) {
                    mWaitToStartAfterSeek = true;
                } else {
                    involeTopicPlayStatusChange(OnPlayStatusChange.START);
                }
            }

            @Override
            public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num,
                    int sar_den) {
                // Only video size changes reach the optional outside listener set by
                // setMediaListener; no other callback is passed on.
                if (mMediaListener != null) {
                    mMediaListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
                }
            }

        });
    }

    public void addOnPlayStatusChange(OnPlayStatusChange onPlayStatusChange) {
        // Duplicate registrations, judged by equals, are ignored, so each listener is called once
        // per change.
        if (!mOnPlayStatusChangeList.contains(onPlayStatusChange)) {
            mOnPlayStatusChangeList.add(onPlayStatusChange);
        }
    }

    public void removeOnPlayStatusChange(OnPlayStatusChange onPlayStatusChange) {
        mOnPlayStatusChangeList.remove(onPlayStatusChange);
    }

    public void removeAllPlayStatusChangeListeners() {
        mOnPlayStatusChangeList.clear();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mMediaListener = mediaListener;
    }


    public void involeTopicPlayStatusChange(int status) {
        // The status is stored first, so getPlayStatus called inside a listener already returns
        // the new value.
        this.mPlayStatus = status;
        mPlayServiceProxy.changeNotifyCation(new PlayInfoData(), status);
        // The list is iterated directly, so listeners must not add or remove listeners from inside
        // their callback.
        for (OnPlayStatusChange onPlayStatusChange : mOnPlayStatusChangeList) {
            onPlayStatusChange.onPLayStatusChange(mId, mUrl, status);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service's LocalBinder, so the service has to run in the same
            // process.
            mPlayServiceProxy = ((PlayService.LocalBinder) service).getService();

            // The listener is installed on every connection, so a reconnected service gets it
            // again.
            initPlayStatusCallBack();

        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPlayServiceProxy = null;
        }
    };

}
