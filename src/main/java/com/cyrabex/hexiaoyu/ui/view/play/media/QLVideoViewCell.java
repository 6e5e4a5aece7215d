/*
 * Acts as the MediaPlayerControl behind the controller by sending every command and query to the
 * PlayManager singleton, so the controls show the shared player's state rather than any state held
 * by this view. Attaching a controller hides the previous one, gives it this cell as its player,
 * anchors it to the parent view when there is one, and enables it only if playback is already
 * running. Pause and seeking in both directions are always reported as allowed, and the audio
 * session id is always 0.
 */
package com.cyrabex.hexiaoyu.ui.view.play.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;

// simplify media controller and the videocell control
public class QLVideoViewCell extends VideoViewCell implements MediaController.MediaPlayerControl {
    private String tag = QLVideoViewCell.class.getSimpleName();
    private Context context;
    // setMediaController
    private MediaControl mediaController;

    public QLVideoViewCell(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    public QLVideoViewCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public QLVideoViewCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QLVideoViewCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }


    @Override
    public void start() {
        // Resumes through the play-service proxy, while pause goes through PlayManager directly.
        PlayManager.getInstance().getPlayServiceProxy().start();
    }

    @Override
    public void pause() {
        PlayManager.getInstance().pause();
    }

    /**
     * Despite the name, this only stops PlayManager playback.
     */
    public void createTextureView() {
        PlayManager.getInstance().stop();
    }

    @Override
    public int getDuration() {
        return (int) PlayManager.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) PlayManager.getInstance().getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        // Any exception from the seek is printed and swallowed, so callers get no failure signal.
        try {
            PlayManager.getInstance().seekTo((long) pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        return PlayManager.getInstance().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return PlayManager.getInstance().getBufferPercent();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    private void startPlayback() {
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);

            // Anchors to the parent when it is a View, and otherwise to this cell.
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            // The controller starts enabled only if the shared player is already playing at attach
            // time.
            mediaController.setEnabled(PlayManager.getInstance().isPlaying());
        }
    }


    public void setMediaController(MediaControl mediaControl) {
        if (this.mediaController != null) {
            // The old controller is hidden before being replaced; passing null detaches it and
            // skips the setup.
            mediaController.hide();
        }


        this.mediaController = mediaControl;
        startPlayback();
    }


}
