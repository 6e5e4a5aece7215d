/*
 * Combines a video cell, a spinning loading indicator with a download-speed label, and the
 * controller into one view that follows the shared PlayManager. PlayManager status codes drive the
 * view: 7 shows the loader, 1 and 8 hide it and refresh the play icon, and 6 opens a failure
 * dialog whose retry replays the stored path. Every status is then passed on to the optional
 * VideoStatusListener. The speed label reposts itself through a private handler while the loader
 * is visible. Detaching the view stops its loops, unregisters it and stops the shared playback.
 */
package com.cyrabex.hexiaoyu.ui.view.play.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.manager.dialog.MediaFailDialogManager;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

// videoView + mediacontroller
public class QLVideoView extends FrameLayout {
    protected QLVideoViewCell videoView;
    protected ImageView loadingView;
    protected TextView speedView;
    protected QLMediaController mediaController;

    private String videoPath;
    private VideoStatusListener statusListener;
    private Context context;

    private Handler handler = new Handler();

    /**
     * Status 6 casts the view's context to QLActivity for both the dialog and exit, so this view
     * must live in a QLActivity.
     */
    private PlayStateListener playStatusCallback = new PlayStateListener() {
        @Override
        public void onStateChanged(long audioId, String tag, int status) {
            switch (status) {
                case 7:
                    showLoading();
                    break;
                case 1:
                case 8:
                    hideLoading();
                    if (mediaController.isShowing()) {
                        // The icon is refreshed only while the controller is up; a hidden
                        // controller shows the right icon when it is next shown.
                        mediaController.updatePlayPauseIcon();
                    }
                    break;
                case 6:
                    hideLoading();
                    // The position is captured when the failure is reported. Retry replays the
                    // stored path from there.
                    final long position = PlayManager.getInstance().getCurrentPosition();
                    MediaFailDialogManager.getInstance().show((QLActivity) context, new MediaFailDialog.ActionListener() {
                        @Override
                        public void onRetry() {
                            startPlayback(videoPath, position);
                        }

                        @Override
                        public void onExit() {
                            ((QLActivity) context).finish();
                        }
                    });
                    break;
            }
            if (statusListener != null) {
                statusListener.onStatusChanged(status);
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QLVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews(context);
    }

    public QLVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    public QLVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public QLVideoView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public void setPath(String videoPath) {
        startPlayback(videoPath, 0);
    }

    private void startPlayback(String videoPath, long position) {
        Log.d("QLVideoView", "setPath: " + videoPath);
        // Playback starts before videoPath is stored; the retry path passes in the same path, so
        // it stays the same.
        videoView.playFrom(videoPath, position);
        showLoading();
        this.videoPath = videoPath;
        // Enables the controller and its seek bar whatever the playing state.
        mediaController.setEnabled(true);
    }

    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_qlvideo_view, this, true);

        videoView = findViewById(R.id.qlvideoview);
        loadingView = findViewById(R.id.loading_view);
        speedView = findViewById(R.id.loading_speed_tv);
        mediaController = findViewById(R.id.controller);

        // Attaching the controller also anchors it, so its inflated children are replaced by a
        // fresh controller layout.
        videoView.setMediaController(mediaController);
        mediaController.setControllerListener(new QLMediaController.ControllerListener() {
            @Override
            public void onAction(int action) {
                // Maps the controller's actions 0, 1 and 2 to click events tagged with the current
                // path; any other value is ignored.
                switch (action) {
                    case 0:
                        LogHelper.logClickWithRegion("main_course_math", "math_media_pause", videoPath);
                        break;
                    case 1:
                        LogHelper.logClickWithRegion("main_course_math", "math_media_forward", videoPath);
                        break;
                    case 2:
                        LogHelper.logClickWithRegion("main_course_math", "math_media_back", videoPath);
                        break;
                }
            }
        });
        setClickable(true);
        // Registered on the shared PlayManager here and in onAttachedToWindow, removed in onDetachedFromWindow.
        PlayManager.getInstance().addListener(playStatusCallback);
    }

    private void showLoading() {
        // The check on GONE means the spin animation and speed loop start only once per loading
        // period; a second call while visible does nothing.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            ViewAnimations.spinClockwise(loadingView, 1000, -1);
            speedView.setVisibility(View.VISIBLE);
            refreshSpeed();
        }
    }

    private void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
        }
        // Runs even if the loader was already hidden, which also cancels any pending speedUpdater.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The previous buffered reading. It is not reset when loading ends, so the first reading of a
     * new loading period is compared with the last one of the previous period.
     */
    private long lastBytes;

    /**
     * Reads getBufferedPosition as bytes and shows the growth since the previous reading. For
     * example, a growth of 512000 shows "500kb/s" and 2621440 shows "2.0M/s". A zero after a
     * positive reading shows "0kb/s", and a zero otherwise blanks the
     * text. It reposts itself each second.
     */
    private void refreshSpeed() {
        long bytes = PlayManager.getInstance().getBufferedPosition();
        if (bytes > 0) {
            long delta = bytes - lastBytes;
            if (delta / 1024 >= 1024) {
                speedView.setText((double) (delta / 1024 / 1024) + "M/s");
            } else {
                speedView.setText(delta / 1024 + "kb/s");
            }
        } else {
            if (lastBytes > 0) {
                speedView.setText("0kb/s");
            } else {
                if (!TextUtils.isEmpty(speedView.getText())) {
                    speedView.setText("");
                }
            }
        }
        lastBytes = bytes;
        handler.postDelayed(speedUpdater, 1000);
    }

    private Runnable speedUpdater = new Runnable() {
        @Override
        public void run() {
            // The chain ends once the speed label is no longer visible, even if hideLoading has
            // not cleared the handler.
            if (speedView.getVisibility() == VISIBLE) {
                refreshSpeed();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("QLVideoView", "onDetachedFromWindow");
        loadingView.setVisibility(GONE);
        speedView.setVisibility(GONE);
        handler.removeCallbacksAndMessages(null);
        PlayManager.getInstance().removeListener(playStatusCallback);
        // Stopping here ends the shared PlayManager playback, not just this view's display.
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // addListener ignores the copy that initViews already registered.
        PlayManager.getInstance().addListener(playStatusCallback);
    }

    public QLMediaController getMediaController() {
        return mediaController;
    }

    public void pause() {
        videoView.pause();
    }

    public void start() {
        videoView.start();
    }

    public void stop() {
        videoView.createTextureView();
    }

    public interface VideoStatusListener {
        void onStatusChanged(int playStatus);
    }

    public void setOnVideoPlayStatusChange(VideoStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every down event toggles the controller and is consumed; other actions go to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.showDefault();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
