/*
 * Drives an on-screen play/pause button, seek bar and time labels for a MediaPlayerControl. One
 * handler carries three messages: a progress refresh that re-posts itself about once a second
 * while shown, not seeking and playing; a one-shot refresh; and the fade-out that hides the bar.
 * Views are bound from the XML children in onFinishInflate, then rebound from a freshly inflated
 * layout in setAnchorView, and show changes nothing visible until an anchor is set. The seek bar
 * counts in thousandths of the duration, and user drags are reported through ControllerListener as
 * action 1 for forward and 2 for back.
 */
package com.cyrabex.hexiaoyu.ui.view.play.media;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;

import java.util.Formatter;
import java.util.Locale;

public class QLMediaController extends FrameLayout implements MediaControl {
    private static final String TAG = QLMediaController.class.getSimpleName();
    private ImageView pauseButton;

    @SuppressWarnings("FieldCanBeLocal")
    private View pauseContainer;

    @SuppressWarnings("FieldCanBeLocal")
    private MediaSeekBar seekBar;

    @SuppressWarnings("FieldCanBeLocal")
    private TextView totalTimeView, currentTimeView;

    StringBuilder formatBuilder;
    Formatter formatter;

    @SuppressWarnings("FieldCanBeLocal")
    private View bottomLayout;


    private LinearLayout controlBar;

    /**
     * Last value the user dragged to, compared with the next one to tell forward from back; it
     * starts at 0, and playback refreshes do not update it.
     */
    private int lastProgress;

    private MediaController.MediaPlayerControl mediaPlayer;

    private View anchorView;

    private boolean visibleFlag = false, enabledFlag = false;

    /**
     * When false, bindViews lays out the progress region as INVISIBLE, show leaves the seek bar
     * alone, and updateProgress does nothing and returns 0.
     */
    boolean progressVisible = true;

    /**
     * currentPosition and duration cache the last values read in updateProgress; getPosition and
     * getDuration return these cached values rather than querying the player.
     */
    private int currentPosition = 0;

    private int duration = 0;

    @SuppressWarnings("FieldCanBeLocal")
    private Rect hitRect = new Rect();

    private ControllerListener controllerListener;

    /**
     * While false, hide returns at once and show posts no fade-out.
     */
    private boolean autoHide = true;

    @SuppressWarnings("FieldCanBeLocal")
    private boolean showing;

    /**
     * Created without a looper argument, so it runs on the thread that builds the view.
     * removeCallbacksAndMessages(null) clears all three message kinds at once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    updatePlayPauseIcon();
                    // falls through to refresh the progress as well
                case SPEED_UPDATE_RUNNER: {
                    int pos = updateProgress();
                    if (!seeking && showing && mediaPlayer.isPlaying()) {
                        // The delay lands the next refresh on the next whole second of playback:
                        // for pos 12345 it is 1000 - 345 = 655 ms.
                        this.sendMessageDelayed(this.obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                    }
                }
                break;
                case FADE_OUT:
                    hide();
                    break;
            }
        }
    };

    private View rootView = this;
    private Context context;

    private static final int FADE_OUT = 1;
    private static final int SPEED_UPDATE_RUNNER = 2;
    private static final int SHOW_PROGRESS = 3;
    /**
     * Position in milliseconds that setMediaPlayer applies when it is positive, then resets to 0.
     */
    private long pendingSeek;
    /**
     * True while the user drags the bar; it stops updateProgress and the progress loop from
     * overwriting the dragged position.
     */
    private boolean seeking;

    public QLMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public QLMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // rootView starts as this view, so the XML children are bound here; setAnchorView later
        // swaps in an inflated layout and binds again.
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    @Override
    public void setAnchorView(View view) {
        this.anchorView = view;
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Drops the earlier children, whether from XML or a previous anchor; inflateView then
        // points every view field at the new layout.
        removeAllViews();
        View v = inflateView();
        addView(v, frameParams);
    }

    @SuppressWarnings("CanBeFinal")
    protected View inflateView() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's own root params are not applied; the
        // MATCH_PARENT params from setAnchorView are used instead.
        rootView = inflate.inflate(R.layout.media_controller, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View v) {
        bottomLayout = v.findViewById(R.id.layout_bottom);

        if (bottomLayout != null) {
            if (progressVisible) {
                bottomLayout.findViewById(R.id.control_progress).setVisibility(View.VISIBLE);
            } else {
                bottomLayout.findViewById(R.id.control_progress).setVisibility(View.INVISIBLE);
            }
        }

        pauseContainer = v.findViewById(R.id.pause_container);
        pauseButton = (ImageView) v.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseClickListener);
        }

        controlBar = (LinearLayout) v.findViewById(R.id.control_bar);
        seekBar = (MediaSeekBar) v.findViewById(R.id.mediacontroller_progress);

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            // The range is fixed at 0..1000, one step per thousandth of the duration, whatever the
            // media length.
            seekBar.setMax(1000);
        }

        totalTimeView = (TextView) v.findViewById(R.id.time);
        currentTimeView = (TextView) v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        // formatter appends into formatBuilder, which formatTime empties before each use.
        formatter = new Formatter(formatBuilder, Locale.getDefault());


    }

    public void showDefault() {
        show(5000); // 5s timeout
    }

    /**
     * set media controller listener
     */
    public interface ControllerListener {
        /**
         * the player controller ui action
         * 播放器操作
         *
         * @param action 0: pause
         *               1: forward
         *               2: back
         */
        void onAction(int action);
    }

    private void disablePauseIfUnsupported() {
        // IncompatibleClassChangeError is caught in case the player's class has no canPause at run
        // time; the button then stays enabled.
        try {
            if (pauseButton != null && !mediaPlayer.canPause()) {
                pauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }

    public void show(int timeout) {
        // The view setup runs only when going from hidden to shown, and only once an anchor is
        // set. The scheduling and fade-out below run on every call, so each repeated call pushes
        // the fade-out later.
        if (!showing && anchorView != null) {
            updateProgress();
            if (pauseButton != null) {
                pauseContainer.requestFocus();
            }
            disablePauseIfUnsupported();
            controlBar.setVisibility(View.VISIBLE);
            controlBar.setAlpha(1.0f);
            pauseButton.setVisibility(View.VISIBLE);
            if (progressVisible) {
                seekBar.setVisibility(View.VISIBLE);
            }
            showing = true;
        }
        // This must come before the fade-out is posted, because scheduleProgressUpdate clears
        // every pending message and would cancel it.
        scheduleProgressUpdate();
        Message msg = handler.obtainMessage(FADE_OUT);
        handler.removeMessages(FADE_OUT);
        if (timeout != 0 && autoHide) {
            // show(5000) hides the bar after 5200 ms; a timeout of 0 posts nothing, so the bar
            // stays up until hide is called.
            handler.sendMessageDelayed(msg, timeout + 200);

        }
    }

    // 占用handler
    public void scheduleProgressUpdate() {
        updatePlayPauseIcon();
        // Clears every pending message, the fade-out included, then posts one refresh 200 ms
        // later. That refresh re-posts itself only while shown, not seeking and playing.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(SPEED_UPDATE_RUNNER, 200);
    }


    public boolean isShowing() {
        return this.showing;
    }

    @Override
    public void hide() {
        if (!autoHide) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        if (showing) {
            try {
                handler.removeCallbacksAndMessages(null);
                // Only the bar's alpha is set to zero, so it keeps its layout space and hit rect;
                // onInterceptTouchEvent uses that rect while the bar is hidden.
                controlBar.setAlpha(0.0f);
                pauseButton.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            } catch (IllegalArgumentException ex) {
            }
            showing = false;
        }

    }

    private String formatTime(int timeMs) {
        // Example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5, shown as "1:02:05".
        // 65000 ms gives "01:05", with no hours field.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d",
            hours, minutes, seconds).toString() : formatter.format(
            "%02d:%02d", minutes, seconds).toString();
    }

    private int updateProgress() {
        if (mediaPlayer == null || seeking || !progressVisible) {
            return 0;
        }

        currentPosition = mediaPlayer.getCurrentPosition();
        duration = mediaPlayer.getDuration();

        if (seekBar != null) {
            if (duration > 0) {
                // Multiplied as a long: with 3000000 ms played, 1000 * position would exceed the
                // int range. For 30000 of 120000 ms the bar is set to 250.
                long pos = 1000L * currentPosition / duration;
                seekBar.setProgress((int) pos);
            }

        }

        if (totalTimeView != null) {
            totalTimeView.setText(" / " + formatTime(duration));
        }

        // set current time
        if (currentTimeView != null) {
            String currentTime = formatTime(currentPosition);
            currentTimeView.setText(currentTime);
        }

        // When playback has stopped within 500 ms of the end, the bar and label snap to the full
        // duration, so a finished video reads as complete.
        if (duration > 0 && !mediaPlayer.isPlaying() && duration - currentPosition < 500) {
            currentPosition = duration;
            seekBar.setProgress(1000);
            if (currentTimeView != null) {
                String currentTime = formatTime(currentPosition);
                currentTimeView.setText(currentTime);
            }
        }
        // Returns the position in milliseconds, or 0 on the early-return paths; the handler uses
        // it to line up the next refresh.
        return currentPosition;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        controlBar.getHitRect(hitRect);

        // A down event inside the control bar's bounds while the bar is hidden shows it for 5 s
        // and is consumed, so it never reaches the buttons underneath. While shown, events pass
        // through normally.
        if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
            // 触摸点在controlbar中
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (!showing) {
                    if (showing) {
                        hide();
                    } else {
                        showDefault();
                    }
                    return true;
                }
            }
        }


        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(5000);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // True only for the first down of a press, so a held key or its up event does not act
        // twice.
        final boolean keyDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
            keyCode == KeyEvent.KEYCODE_SPACE) {
            if (keyDown) {
                togglePlayPause();
                show(5000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            // Consumed for every action, so these keys never reach child views, not even their up
            // events.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (keyDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseIcon();
                show(5000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
            || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (keyDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseIcon();
                show(5000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            || keyCode == KeyEvent.KEYCODE_VOLUME_UP
            || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys pass through without showing the controller.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (keyDown) {
                hide();
            }
            // Back and menu only hide the bar and are consumed.
            return true;
        }

        // Any other key keeps the controller up for 5 s and is then dispatched as usual.
        show(5000);
        return super.dispatchKeyEvent(event);
    }

    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // True means the tap started playback; that case reports action 0 and fades out after
            // 5 s. A pause keeps the bar up with no fade-out.
            if (togglePlayPause()) {
                if (controllerListener != null) {
                    controllerListener.onAction(0);
                }
                show(5000);
            } else {
                show(0);
            }
        }
    };

    /**
     * update pause
     */
    public void updatePlayPauseIcon() {
        if (rootView == null || pauseButton == null) {
            return;
        }

        // The runnable reads isPlaying 50 ms after this call, so the icon shows the player's state
        // at that moment.
        pauseButton.postDelayed(new Runnable() {
            public void run() {
                if (mediaPlayer.isPlaying()) {
                    pauseButton.setImageResource(R.mipmap.ic_pause);
                } else {
                    pauseButton.setImageResource(R.mipmap.ic_start);
                }
            }
        }, 50);

    }

    private boolean togglePlayPause() {
        // Returns true when it started playback and false when it paused.
        boolean playing = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseIcon();
        return playing;
    }


    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the bar up while dragging.
            show(3600000);
            seeking = true;
            // This must follow show, which has just posted a refresh; removing it leaves only the
            // fade-out queued.
            handler.removeMessages(SPEED_UPDATE_RUNNER);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }
            Log.d(TAG, lastProgress + "------>" + progress);
            // An equal value counts as back, action 2.
            if (progress > lastProgress) {
                if (controllerListener != null) {
                    controllerListener.onAction(1);
                }
            } else {
                if (controllerListener != null) {
                    controllerListener.onAction(2);
                }
            }

            lastProgress = progress;
            // Called for its side effect: the current-time label follows the thumb during the
            // drag, and no seek happens until release.
            progressToPosition(progress);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // The flag is cleared first so the following progress refresh isn't skipped. The seek
            // uses the bar's own progress.
            seeking = false;
            seekToProgress(bar.getProgress());
            updatePlayPauseIcon();
            // show restarts the progress loop before it posts the fade-out.
            show(5000);
        }
    };

    // progress 进度 --> 具体position
    public void seekToProgress(int progress) {
        mediaPlayer.seekTo((int) progressToPosition(progress));
    }

    public long progressToPosition(int progress) {
        // The duration is taken as a long before multiplying: for a 120000 ms duration, progress
        // 250 gives 30000 ms, shown as "00:30".
        long newposition = (mediaPlayer.getDuration() * (long) progress / 1000L);
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime((int) newposition));
        }
        return newposition;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (seekBar != null)
            seekBar.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.mediaPlayer = player;
        updatePlayPauseIcon();

        // 挂载基础数据
        if (pendingSeek > 0) {
            // This seeks the newly attached player, so it needs a non-null player.
            mediaPlayer.seekTo((int) pendingSeek);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) pendingSeek));
            }
            pendingSeek = 0;
        }
    }

    /**
     * set the controller listener
     */
    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }


    public int getPosition() {
        // The value from the last updateProgress, not a live reading.
        return currentPosition;
    }


    public int getDuration() {
        return duration;
    }
}
