/*
 * Each play call releases any earlier player, builds a new MediaPlayer, prepares it synchronously
 * and starts it; the end of playback and any failure both release the player and then call the
 * single completion listener.
 */
package com.cyrabex.hexiaoyu.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one sound at a time (an asset or a file path / URL). A sound that cannot be played counts
 * as finished, so whoever waits for the end is not left waiting.
 */
public class AudioPlayer2 {
    /**
     * Null when nothing is loaded; set by play and cleared by stop.
     */
    private MediaPlayer player;
    private OnCompletionListener completionListener;

    public interface OnCompletionListener {
        void onCompletion();
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void play(AssetFileDescriptor afd) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            start();
        } catch (Exception e) {
            failed(e);
        }
    }

    public void play(Context context, String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            start();
        } catch (Exception e) {
            failed(e);
        }
    }

    private void start() throws java.io.IOException {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Released before notifying, so the listener can call play again at once.
                stop();
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        // prepare blocks the calling thread until the source is ready, which for a URL includes
        // loading over the network.
        player.prepare();
        player.start();
    }

    private void failed(Exception e) {
        Log.w("AudioPlayer2", "play failed: " + e);
        stop();
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying can throw IllegalStateException in an error state; that case reports
            // false.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                // stop throws if the player was never prepared, as after a failed setDataSource;
                // catching it lets release still run.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
