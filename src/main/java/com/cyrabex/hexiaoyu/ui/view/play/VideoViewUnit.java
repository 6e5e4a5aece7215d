/*
 * Ties a SurfaceView's lifecycle to one VideoPlayerManager: play hands the URL to the player, and
 * the surface callbacks set or clear its display. surfaceReady records whether the holder can be
 * used, so play can attach the display at once when the surface already exists.
 */
package com.cyrabex.hexiaoyu.ui.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;

/**
 * A surface with its own VideoPlayerManager: plays one video into itself. The display is handed
 * to the player when both the player and the surface exist, whichever comes last.
 */
public class VideoViewUnit extends SurfaceView implements SurfaceHolder.Callback {
    private final VideoPlayerManager playerManager = new VideoPlayerManager();
    private boolean surfaceReady;

    public VideoViewUnit(Context context) {
        this(context, null);
    }

    public VideoViewUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for its own surface callbacks; without this, surfaceReady never
        // becomes true.
        getHolder().addCallback(this);
    }

    public void play(String url) {
        playerManager.play(url);
        // Before the surface is created, the display is skipped here and set later in
        // surfaceCreated.
        if (surfaceReady) {
            playerManager.setDisplay(getHolder());
        }
    }

    public void setOnErrorListener(VideoPlayerManager.OnPlayerErrorListener listener) {
        playerManager.setOnErrorListener(listener);
    }

    public void setOnStartListener(VideoPlayerManager.OnPlayerStartListener listener) {
        playerManager.setOnStartListener(listener);
    }

    /**
     * Releases the player only; the surface callback stays registered.
     */
    public void release() {
        playerManager.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        playerManager.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The player is detached from the destroyed surface and is given the holder again when the
        // surface is created anew.
        playerManager.setDisplay(null);
    }
}
