/*
 * Keeps one VideoPlayer, pauses the audio PlayManager before each play, and forwards the player's
 * start, completion and error events to its own listeners. URL plays prefer a local copy from
 * ResourceDownloader and remember the address actually played. Asset plays open the file from the
 * given context's assets. Each play stores a timestamp that callers can read or overwrite. release
 * drops the player, so the next play builds a new one.
 */
package com.cyrabex.hexiaoyu.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader;

public class VideoPlayerManager {
    private VideoPlayer player;
    private OnPlayerStartListener startListener;
    private OnPlayerCompletionListener completionListener;
    private long timestamp;
    private OnPlayerErrorListener errorListener;
    private String currentUrl;

    /**
     * The existing VideoPlayer is reused. Its play call replaces the underlying ijkplayer, so this
     * manager plays one video at a time.
     */
    public VideoPlayer playUrl(long timestamp, String url) {
        this.timestamp = timestamp;
        // The audio player is paused first, so music and video do not sound together.
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().pause();
        }
        if (player == null) {
            player = createPlayer();
        }
        if (player != null) {
            try {
                String downloadedUrl = ResourceDownloader.getInstance().getLocalUri(url);
                // An empty local URI means no downloaded copy, so the remote URL is played.
                // currentUrl then holds whichever address was used.
                if (TextUtils.isEmpty(downloadedUrl)) {
                    downloadedUrl = url;
                }
                player.play(MyApplication.getInstance().context, downloadedUrl);
                // Set only after play returns, so when play throws, the previous value remains.
                currentUrl = downloadedUrl;
            } catch (Exception e) {
                e.printStackTrace();
                if (errorListener != null) {
                    errorListener.onPlayerError();
                }
            }
        }
        return player;
    }

    public VideoPlayer play(String url) {
        return playUrl(System.currentTimeMillis(), url);
    }

    public VideoPlayer playAssetWithTimestamp(Context context, long timestamp, String assetPath) {
        this.timestamp = timestamp;
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().pause();
        }
        if (player == null) {
            player = createPlayer();
        }
        if (player != null) {
            try {
                // AssetManager.openFd throws for assets stored compressed in the APK, and that
                // exception reaches the error listener below.
                AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
                player.playAssetFile(afd);
            } catch (Exception e) {
                e.printStackTrace();
                if (errorListener != null) {
                    errorListener.onPlayerError();
                }
            }
        }
        return player;
    }

    public VideoPlayer playAsset(Context context, String assetPath) {
        return playAssetWithTimestamp(context, System.currentTimeMillis(), assetPath);
    }


    /**
     * Until the next play creates a player, getCurrentPosition returns 0 and isPlaying returns
     * false.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        if (player == null) return false;
        return player.isPlaying();
    }

    public void setDisplay(SurfaceHolder display) {
        if (player == null) return;
        player.setDisplay(display);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The forwarding callbacks read the listener fields when each event fires, so listeners set
     * after the player exists still receive events.
     */
    private VideoPlayer createPlayer() {
        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (completionListener != null) {
                    completionListener.onPlayerCompletion();
                }
            }
        });
        videoPlayer.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public void onError() {
                if (errorListener != null) {
                    errorListener.onPlayerError();
                }
            }
        });
        videoPlayer.setOnStartListener(new VideoPlayer.OnStartListener() {
            @Override
            public void onStart() {
                if (startListener != null) {
                    startListener.onPlayerStart();
                }
            }
        });
        return videoPlayer;
    }

    public void setOnStartListener(OnPlayerStartListener listener) {
        startListener = listener;
    }

    public void setOnCompletionListener(OnPlayerCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnPlayerErrorListener listener) {
        errorListener = listener;
    }

    public interface OnPlayerStartListener {
        void onPlayerStart();
    }

    public interface OnPlayerCompletionListener {
        void onPlayerCompletion();
    }

    public interface OnPlayerErrorListener {
        void onPlayerError();
    }

}
