/*
 * Plays one audio source at a time through a single MediaPlayer, created on first use, and prefers
 * a local copy reported by ResourceDownloader over the given source. play resets and reuses the
 * player and prepares it in the background, and playback starts only from onPrepared. release
 * frees the player and nulls the field, so the next play builds a fresh player and a preparation
 * still in flight does not start. The three listeners are read when each callback fires, so they
 * can be set or replaced before or after play.
 */
package com.cyrabex.hexiaoyu.helper;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader;

public class AudioPlayer implements MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    private String sourcePath;
    private OnStartListener startListener;
    private OnCompletionListener completionListener;
    private OnPlayErrorListener errorListener;

    /**
     * The returned player is still preparing when this returns, and playback begins in onPrepared.
     * Setup exceptions are caught and reported through the error listener instead of being thrown.
     */
    public MediaPlayer play(final String source) {
        if (mediaPlayer == null) {
            mediaPlayer = createPlayer();
        }
        if (mediaPlayer != null) {
            // Reset puts a reused player back into the idle state, so setDataSource is allowed
            // even if an earlier source was loaded or playing.
            mediaPlayer.reset();
            try {
                String realPath = source;
                String localUri =
                        ResourceDownloader.getInstance().getLocalUri(source);
                // A null or empty local URI means there is no local copy, so the source is used as
                // given.
                if (!TextUtils.isEmpty(localUri)) {
                    realPath = localUri;
                }
                mediaPlayer.setDataSource(realPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(this);
                sourcePath = realPath;
            } catch (Exception e) {
                e.printStackTrace();
                if (errorListener != null) {
                    errorListener.onPlayError();
                }
            }
        }

        return mediaPlayer;
    }

    public void release() {
        if (mediaPlayer != null) {
            // pause and stop throw IllegalStateException in states such as idle or still
            // preparing, and catching it lets release always run.
            try {
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            // Nulling the field makes a late onPrepared return without starting.
            mediaPlayer = null;
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Playback position in ms, 0 before anything has played. */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        if (mediaPlayer == null)
            return false;
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // 准备完成前已被释放则不再播放
        if (this.mediaPlayer == null) {
            return;
        }
        this.mediaPlayer.start();
        if (startListener != null) {
            startListener.onStart();
        }
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if (errorListener != null) {
                    errorListener.onPlayError();
                }
                // Returning false tells MediaPlayer the error was not handled, so it then also
                // calls the completion listener, and callers can get onPlayError followed by
                // onCompletion.
                return false;
            }
        });
        return player;
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.startListener = onStartListener;
    }

    public void setOnCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(OnPlayErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnPlayErrorListener {
        void onPlayError();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }
}
