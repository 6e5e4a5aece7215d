/*
 * Plays a video URL or an asset through one ijkplayer instance and forwards start, completion and
 * error to one listener each. Every play call tears down the previous instance, builds a new one
 * and prepares it asynchronously; playback begins in the prepared callback. When ijkplayer reports
 * its own error code, the same source is retried with an AudioPlayer fallback whose callbacks feed
 * the same listeners. release, the completion handler and the error handler all set player to
 * null, so every accessor checks for null.
 */
package com.cyrabex.hexiaoyu.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.service.play.AssetMediaDataSource;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer {
    private String tag;
    private AbstractMediaPlayer player;
    /**
     * Set in the error handler and cleared for each new instance. It keeps a completion that
     * follows an error from being reported as a normal end.
     */
    private boolean hasError;
    private AudioPlayer fallbackPlayer;
    private OnStartListener startListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    public VideoPlayer() {
        tag = VideoPlayer.class.getSimpleName();
        hasError = false;
    }

    private void setupPlayer(String url) {
        // The completion and prepared listeners are detached first, so tearing down the old
        // instance does not reach the caller's listeners through them.
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        player = createMediaPlayer(url);
        hasError = false;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
                if (startListener != null) {
                    startListener.onStart();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The finished instance is released at once. Afterwards isPlaying, getDuration,
                // getCurrentPosition and getDataSource return false, 0 or null until the next play
                // call.
                if (player != null) {
                    player.release();
                    player = null;
                }
                if (!hasError && completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, final int what, int extra) {
                hasError = true;
                Log.e(tag, "IjkMediaPlayer onError: what=" + what + ",extra=" + extra);
                LogHelper.logPageViewFull(tag, "IjkMediaPlayer", "onError", "what:" + what + "extra:" + extra, "");
                // Read before release(), which sets player to null and frees the instance this
                // source comes from.
                final String dataSource = iMediaPlayer.getDataSource();
                release();
                // ijkplayer's own error: retry the same source with the fallback player
                if (what == -10000) {
                    fallbackPlayer = new AudioPlayer();
                    fallbackPlayer.setOnStartListener(new AudioPlayer.OnStartListener() {
                        @Override
                        public void onStart() {
                            if (startListener != null) {
                                startListener.onStart();
                            }
                        }
                    });
                    fallbackPlayer.setOnCompletionListener(new AudioPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            if (player != null) {
                                player.release();
                                player = null;
                            }
                            if (completionListener != null) {
                                completionListener.onCompletion();
                            }
                        }
                    });
                    fallbackPlayer.setOnErrorListener(new AudioPlayer.OnPlayErrorListener() {
                        @Override
                        public void onPlayError() {
                            if (errorListener != null) {
                                errorListener.onError();
                            }
                            fallbackPlayer.release();
                        }
                    });
                    fallbackPlayer.play(dataSource);
                } else {
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                }
                // Returning true reports the error to ijkplayer as handled.
                return true;
            }
        });
    }

    public void setDisplay(SurfaceHolder display) {
        if (player == null) return;
        player.setDisplay(display);
    }

    /**
     * Releases any earlier fallback, then hands the parsed Uri to ijkplayer. An IOException from
     * setDataSource goes to the error listener, and playback does not begin.
     */
    public void play(Context context, String url) {
        setupPlayer(url);
        releaseFallback();
        Uri uri = Uri.parse(url);
        Log.i(tag, "play: " + url);
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private void releaseFallback() {
        if (fallbackPlayer != null) {
            fallbackPlayer.release();
        }
    }

    public void playAssetFile(AssetFileDescriptor afd) {
        setupPlayer(null);
        Log.d(tag, "playAssertFile");
        try {
            // The asset is read through AssetMediaDataSource. Any exception while setting or
            // preparing it goes to the error listener.
            AssetMediaDataSource assetMediaDataSource = new AssetMediaDataSource(afd);
            player.setDataSource(assetMediaDataSource);
            player.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    public boolean isPlaying() {
        if (player == null) return false;
        return player.isPlaying();
    }

    /**
     * Both players are checked because after a fallback the main player is already null.
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (fallbackPlayer != null && fallbackPlayer.isPlaying()) {
            fallbackPlayer.pause();
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Also called from the error handler. After it, player is null and only a new play call plays
     * again.
     */
    public void release() {
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        if (fallbackPlayer != null) {
            fallbackPlayer.release();
        }
    }

    public long getCurrentPosition() {
        if (player == null) return 0;
        return player.getCurrentPosition();
    }

    private AbstractMediaPlayer createMediaPlayer(String query) {
        Log.d(tag, "create IjkMediaPlayer");
        // Each call builds a fresh IjkMediaPlayer, with these options set before any data source
        // is given.
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        return ijkMediaPlayer;
    }

    public String getDataSource() {
        if (player != null) {
            return player.getDataSource();
        } else {
            return null;
        }
    }

    public void setOnStartListener(OnStartListener listener) {
        startListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        void onError();
    }

}
