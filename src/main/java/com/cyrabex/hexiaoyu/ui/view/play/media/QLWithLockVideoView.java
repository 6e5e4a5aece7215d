/*
 * Wraps a video cell with its media controller, a lock button, a thin position bar and a loading
 * indicator that shows download speed. The lock decides what a touch does: with controls enabled,
 * a press toggles the controller and lock button together; otherwise it toggles only the lock
 * button and, while locked, the position bar, and both hide again after three seconds. Playback
 * state comes from the shared AudioPlayerManager through mediaStatusListener, which shows or hides
 * loading, can open a retry-or-exit dialog, and forwards each state code to the host. The position
 * bar and speed text are refreshed by a CountDownTimer and a Handler loop, and both are cancelled
 * on detach.
 */
package com.cyrabex.hexiaoyu.ui.view.play.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.utils.AnimationUtils;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.manager.dialog.DialogManager;
import com.cyrabex.hexiaoyu.manager.player.AudioPlayerManager;
import com.cyrabex.hexiaoyu.manager.player.PlayerListener;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;

/**
 * 带锁功能的视频播放控件
 */
public class QLWithLockVideoView extends FrameLayout {
    //速度
    private Handler handler = new Handler();
    /**
     * Shows the download speed, only while the loading indicator is visible.
     */
    protected TextView loadingSpeedText;
    /**
     * Speed from the previous update; it lets a drop to zero show "0kb/s" once before the text is
     * cleared on the next update.
     */
    private long lastSpeed;
    //进度条-媒体视频时间轴
    protected SeekBar lockSeekBar;
    private VideoPlayStatusListener videoPlayStatusListener;
    protected QLVideoViewCell videoView;
    protected ImageView loadingView;
    protected QLMediaController mediaController;
    /**
     * True while the controller may be used. toggleLock and setLocked keep it the inverse of
     * locked, and onTouchEvent branches on it.
     */
    private boolean lockEnabled = false;
    //锁屏
    protected ImageView lockIcon;
    //锁屏显示锁  同时显示进度条
    private boolean locked = true; // 初始状态为锁住

    private SeekBarVisibilityListener seekBarVisibilityListener;

    /**
     * Listens to the shared player while the view is attached. Codes 1 and 8 hide loading, 7 shows
     * it, and 6 hides it and opens the failure dialog; every code is then passed on to
     * videoPlayStatusListener.
     */
    private PlayerListener mediaStatusListener = new PlayerListener() {
        @Override
        public void onStateChanged(long playingIndex, String playKey, int stateCode) {

            // When loading ends while the controller is showing, the controller is paused and then
            // resumed.
            if (stateCode == 1 || stateCode == 8) {
                hideLoading();
                if (mediaController.isShowing()) {
                    mediaController.pause();
                    mediaController.resume();
                }
            } else if (stateCode == 7) {
                // 显示loading
                showLoading();
            } else if (stateCode == 6) {
                hideLoading();
                // The position is captured before the dialog opens, so Retry reloads the same path
                // from that point.
                long position = AudioPlayerManager.getInstance().getPosition();

                // Needs the view's context to be an AppCompatActivity; Exit finishes that
                // activity.
                DialogManager.getInstance().show((AppCompatActivity) context, new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        setPath(currentPath, position);
                    }

                    @Override
                    public void onExit() {
                        ((AppCompatActivity) context).finish();
                    }
                });
            }

            if (videoPlayStatusListener != null) {
                videoPlayStatusListener.onStatusChanged(stateCode);
            }
        }

    };
    /**
     * Posted one second after each updateSpeed. It keeps the loop going only while the speed text
     * is visible, and hideLoading also removes it from the handler.
     */
    private Runnable speedUpdater = new Runnable() {
        @Override
        public void run() {
            if (loadingSpeedText.getVisibility() == View.VISIBLE) {
                updateSpeed();
            }
        }
    };
    private String currentPath;
    private CountDownTimer progressTimer;// 定时器 用于更新进度条
    /**
     * Created once in showLockIcon, so that removeCallbacks cancels the same instance each time
     * the delay restarts.
     */
    private Runnable hideLockRunnable; // 隐藏锁 图标的方法
    private Context context;
    private LockStatusListener lockStatusListener; // 锁 监听状态改变

    public QLWithLockVideoView(Context context) {
        super(context);
        this.context = context;
        initView(context);
        bindClick();
    }

    public QLWithLockVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        bindClick();
    }

    public QLWithLockVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
        bindClick();
    }

    public QLWithLockVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
        bindClick();
    }

    /**
     * Tapping the lock flips the locked state through toggleLock; rapid repeat taps are ignored.
     */
    private void bindClick() {
        lockIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                toggleLock(!locked);
            }
        });


    }


    //设置文件地址
    public void setPath(String path) {
        setPath(path, 0);
    }

    /**
     * Loading is shown at once and stays until state code 1, 8 or 6 arrives. currentPath is kept
     * for the retry dialog and the controller's event logs.
     */
    public void setPath(String path, long position) {
        Log.d("QLWithLockVideoView", "setPath: " + path);
        videoView.setPath(path, position);
        showLoading();
        currentPath = path;
        // Loading a new source keeps the current lock: the controller is enabled only if it
        // already was.
        mediaController.setEnabled(lockEnabled);
    }

    /**
     * A quiet form of toggleLock: it changes the flag, the controller's enabled state and the
     * static lock image, but plays no animation, leaves the position bar and timer alone and does
     * not notify lockStatusListener. An unchanged value returns early.
     */
    public void setLocked(boolean locked) {
        if (this.locked == locked) {
            return;
        }
        this.locked = locked;
        if (lockIcon == null) { // 锁的icon还未初始化完成
            return;
        }
        if (this.locked) {
            lockEnabled = false;
            mediaController.setEnabled(false);
            lockIcon.setBackgroundResource(R.mipmap.ic_lock_1);
        } else {
            lockEnabled = true;
            mediaController.setEnabled(true);
            lockIcon.setBackgroundResource(R.mipmap.ic_lock_8);
        }
    }

    /**
     * Enabling shows the controller and the lock button, which then hides itself after three
     * seconds; disabling only hides the controller.
     */
    public void setControlsEnabled(boolean enabled) {
        lockEnabled = enabled;
        if (!lockEnabled) {
            mediaController.hide();
        } else {
            mediaController.show();
            showLockIcon();
        }
        mediaController.setEnabled(enabled);

    }

    /**
     * Sets locked from the argument, plays the lock or unlock animation, shows or hides the
     * position bar along with its timer, logs an analytics event, and then notifies
     * lockStatusListener.
     */
    public void toggleLock(boolean loc) {
        locked = loc;
        if (locked) {
            setControlsEnabled(false);
            lockIcon.setBackgroundResource(R.drawable.anim_lock_play);
            // If getBackground returns null, the static lock image is set as the foreground
            // instead.
            AnimationDrawable animationDrawable = (AnimationDrawable) lockIcon.getBackground();
            if (animationDrawable != null) {
                animationDrawable.start();
            } else {
                lockIcon.setImageResource(R.mipmap.ic_lock_1);
            }

            // 显示进度条
            lockSeekBar.setVisibility(View.VISIBLE);
            startProgressTimer();

            LogHelper.logEvent("click_videoLock_close", "");
        } else {

            setControlsEnabled(true);

            lockIcon.setBackgroundResource(R.drawable.anim_unlock_play);
            AnimationDrawable animationDrawable = (AnimationDrawable) lockIcon.getBackground();
            if (animationDrawable != null) {
                animationDrawable.start();
            } else {
                lockIcon.setImageResource(R.mipmap.ic_lock_8);
            }

            lockSeekBar.setVisibility(View.GONE);
            stopProgressTimer();


            LogHelper.logEvent("click_videoLock_open", "");
        }

        if (lockStatusListener != null) {
            lockStatusListener.onLockChanged(locked);
        }

    }

    // 初始化
    private void initView(Context context) {

        // Inflation attaches the layout directly to this view, so the findViewById calls below
        // search it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_qlvideo_withlock_view, this, true);

        videoView = findViewById(R.id.qlvideoview);
        loadingView = findViewById(R.id.loading_view);
        loadingSpeedText = findViewById(R.id.loading_speed_tv);

        mediaController = findViewById(R.id.controller);
        // 锁
        lockIcon = findViewById(R.id.lock_iv);
        lockSeekBar = findViewById(R.id.lock_seekbar_view);
        // The position bar runs in thousandths of the duration, the same scale startProgressTimer
        // writes.
        lockSeekBar.setMax(1000);

        setLocked(locked);

        videoView.setMediaController(mediaController);

        mediaController.setControllerListener(new QLMediaController.ControllerListener() {
            @Override
            public void onAction(int actionType) {
                // Controller actions 0, 1 and 2 are logged with the current path; other action
                // types are ignored.
                switch (actionType) {
                    case 0:
                        LogHelper.logEvent("main_course_math", "math_media_pause", currentPath);
                        break;
                    case 1:
                        LogHelper.logEvent("main_course_math", "math_media_forward", currentPath);
                        break;
                    case 2:
                        LogHelper.logEvent("main_course_math", "math_media_back", currentPath);
                        break;
                }

            }
        });

        mediaController.setOnSeekBarVisibilityListener(new QLMediaController.SeekBarVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean show) {
                if (seekBarVisibilityListener != null) {
                    seekBarVisibilityListener.onVisibilityChanged(mediaController, show);
                }
            }
        });

        setClickable(true);


        // Registered here and again on each attach; removed in onDetachedFromWindow.
        AudioPlayerManager.getInstance().addListener(mediaStatusListener);
    }


    /**
     * Acts only when the indicator is hidden, so repeated calls start neither another blink nor a
     * second speed loop.
     */
    private void showLoading() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            AnimationUtils.startBlink(loadingView, 1000, -1);
            loadingSpeedText.setVisibility(View.VISIBLE);
            updateSpeed();
        }
    }

    /**
     * Clears every pending handler message, which ends the speed loop even if the text was already
     * hidden.
     */
    private void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            loadingSpeedText.setVisibility(View.GONE);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * speed is divided by 1024 into s, and from 1024 up it is divided again with whole-number
     * division before becoming a double. For example, 3,000,000 gives s = 2929 and then "2.0M/s",
     * while 500,000 gives "488kb/s".
     */
    private void updateSpeed() {
        long speed = AudioPlayerManager.getInstance().getSpeed();
        if (speed > 0) {
            long s = speed / 1024;
            if (s >= 1024) {
                double m = s / 1024;
                loadingSpeedText.setText(m + "M/s");
            } else {
                loadingSpeedText.setText(s + "kb/s");
            }
        } else if (lastSpeed > 0) {
            loadingSpeedText.setText("0kb/s");
        } else {
            if (!TextUtils.isEmpty(loadingSpeedText.getText())) {
                loadingSpeedText.setText("");
            }
        }
        lastSpeed = speed;
        // Reschedules itself each second; the runnable continues the loop only while the speed
        // text is visible.
        handler.postDelayed(speedUpdater, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, even though initView already added
        // the listener.
        AudioPlayerManager.getInstance().removeListener(mediaStatusListener);
        AudioPlayerManager.getInstance().addListener(mediaStatusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("QLWithLockVideoView", "onDetachedFromWindow");
        loadingView.setVisibility(View.GONE);
        AudioPlayerManager.getInstance().removeListener(mediaStatusListener);
        // Detaching stops playback and cancels the speed loop and the position timer, so neither
        // keeps updating these views.
        stopPlayback();
        handler.removeCallbacksAndMessages(null);
        stopProgressTimer();
    }


    public QLMediaController getMediaController() {
        return mediaController;
    }

    /*
     *暂停播放
     */
    public void pausePlayback() {
        videoView.pause();
    }

    //开始播放
    public void startPlayback() {
        videoView.start();
    }

    public void stopPlayback() {
        videoView.stop();

    }



    public interface VideoPlayStatusListener {
        void onStatusChanged(int stateCode);
    }

    public interface SeekBarVisibilityListener {
        void onVisibilityChanged(QLMediaController controller, boolean visible);
    }

    public void setOnVideoPlayStatusChange(VideoPlayStatusListener l) {
        videoPlayStatusListener = l;
    }


    /**
     * 开始进度条的定时器
     */
    private void startProgressTimer() {
        // Any running timer is cancelled first, so only one updates the bar.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // A countdown of Integer.MAX_VALUE milliseconds ticking every second serves as a repeating
        // timer, and onTick moves the bar only while the player is playing. For example, position
        // 30,000 of a 120,000 duration gives 30,000 × 1000 / 120,000 = 250.
        progressTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (AudioPlayerManager.getInstance().isPlaying()) {
                    long currentPosition = AudioPlayerManager.getInstance().getPosition() * 1000 / AudioPlayerManager.getInstance().getDuration();
                    Log.d("QLWithLockVideoView", "onTick:" + currentPosition);
                    lockSeekBar.setProgress((int) currentPosition);
                }
            }

            @Override
            public void onFinish() {
                lockSeekBar.setProgress(1000);
            }
        };
        progressTimer.start();
    }

    /**
     * 停止进度条Timer
     */
    public void stopProgressTimer() {
        // Does nothing when no timer is running; the field is cleared so a later start creates a
        // new one.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }


    /**
     * Used when controls are disabled: a press only shows or hides the lock button.
     */
    private void toggleControls() {

        if (lockIcon.getVisibility() == View.GONE) {
            showLockIcon();
        } else {
            hideLockIcon();
        }


    }


    /**
     * Shows the lock button with the icon for the current state and restarts its three-second hide
     * delay. The position bar is shown only while locked, but the timer starts in both states and
     * stops when the hide runs.
     */
    private void showLockIcon() {
        if (hideLockRunnable == null) {
            hideLockRunnable = new Runnable() {
                @Override
                public void run() {
                    if (lockIcon != null) {
                        lockIcon.setVisibility(View.GONE);
                        lockSeekBar.setVisibility(View.GONE);
                        stopProgressTimer();
                    }
                }
            };
        }

        if (locked) {
            // 在锁住时才显示进度条
            lockSeekBar.setVisibility(View.VISIBLE);
            lockIcon.setBackgroundResource(R.mipmap.ic_lock_1);
        } else {
            // 在解锁时显示开的锁
            lockIcon.setBackgroundResource(R.mipmap.ic_lock_8);
        }
        lockIcon.setVisibility(View.VISIBLE);
        // 移除之前的任务
        lockIcon.removeCallbacks(hideLockRunnable);
        // 3秒后执行隐藏控件的任务
        lockIcon.postDelayed(hideLockRunnable, 3000);
        startProgressTimer(); // 开始更新时间进度条
    }

    private void hideLockIcon() {
        lockIcon.setVisibility(View.GONE);
        lockSeekBar.setVisibility(GONE);
        stopProgressTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With controls enabled, a press toggles the controller and lock button together;
        // otherwise it toggles only the lock button. Returning true on ACTION_DOWN consumes the
        // press, so the rest of the gesture is delivered to this view.
        if (lockEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                    hideLockIcon();
                } else {
                    mediaController.show();
                    showLockIcon();
                }
                return true;
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                toggleControls();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnSeekBarVisibilityListener(SeekBarVisibilityListener listener) {
        this.seekBarVisibilityListener = listener;
    }

    public void setOnLockStatusListener(LockStatusListener listener) {
        lockStatusListener = listener;
    }

    /**
     * Receives the new state each time toggleLock runs, including taps on the lock button;
     * setLocked does not call it.
     */
    public interface LockStatusListener {
        void onLockChanged(boolean locked);
    }
}
