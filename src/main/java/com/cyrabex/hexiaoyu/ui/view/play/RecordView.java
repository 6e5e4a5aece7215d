/*
 * Drives a tap-to-record audio widget made of a Lottie record view, a progress bar, two voiceprint
 * animations, and play and next buttons. Tapping the record view starts an AudioRecorder or stops
 * it. The recorder's callbacks update the progress bar, show a countdown in the last ten seconds,
 * reject takes under two seconds and pass longer ones to UploadManager. A successful upload stores
 * the path and URL and reports them through RecordListener, and play() replays the local file with
 * VideoPlayer and a frame animation. setup() must run before recording or playback, because it
 * creates the popup, the countdown helper and playAnimation.
 */
package com.cyrabex.hexiaoyu.ui.view.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.AudioRecorder;
import com.cyrabex.hexiaoyu.helper.LoadingPopup;
import com.cyrabex.hexiaoyu.helper.VideoPlayer;
import com.cyrabex.hexiaoyu.helper.popup.RecordCountDownHelper;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;

public class RecordView extends FrameLayout implements View.OnClickListener {

    protected Activity activity;
    private String tag = "RecordView";

    private ImageView playButton;
    private ImageView nextButton;
    private TextView tipView;
    private LottieAnimationView recordAnim;
    private ProgressBar progressBar;
    private RecordListener listener;
    private LottieAnimationView leftVoiceprint;
    private LottieAnimationView rightVoiceprint;

    /**
     * Set in setup to 0, 1 or 2. Modes 0 and 1 differ only in colours and assets, while mode 2
     * also hides the next button and keeps play and next hidden after recording.
     */
    private int mode;
    private AnimationDrawable playAnimation;

    /**
     * Path of the latest accepted take. play() uses it, and the tip text depends on whether it is
     * empty.
     */
    private String localPath;
    /**
     * Starts equal to the path given to setup and is replaced by the upload URL. Any non-empty
     * value brings play and next back after a failed or cancelled take.
     */
    private String remoteUrl;
    /**
     * Length in milliseconds of the last take that passed the two-second check; it is passed on to
     * onRecordFinished.
     */
    private long duration;
    private AudioRecorder recorder = new AudioRecorder();
    private VideoPlayer player = new VideoPlayer();
    private LoadingPopup popup;

    /**
     * Cleared when a recording is attempted and set again by setRecordFinishStatus. play() does
     * nothing while it is false.
     */
    private boolean canPlay = true;
    private RecordCountDownHelper statusController;

    public RecordView(@NonNull Context context) {
        super(context);
        initView(context);
        bindListeners();
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindListeners();
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindListeners();
    }

    public void setup(Activity activity, View rootView, int mode, String localPath, RecordListener listener) {
        this.activity = activity;
        this.mode = mode;
        this.localPath = localPath;
        // Seeding remoteUrl with the given path keeps the play and next buttons of an existing
        // recording visible after a failed retake.
        this.remoteUrl = localPath;
        this.listener = listener;

        popup = new LoadingPopup(this.activity, rootView);

        if (mode == 0) {
            playButton.setBackgroundResource(R.drawable.anim_audio_play);
            nextButton.setImageResource(R.mipmap.ic_next);
            tipView.setTextColor(this.activity.getResources().getColor(R.color.color_bdbdbd));
            leftVoiceprint.setAnimation("lottie/voiceprint_orange.json");
            rightVoiceprint.setAnimation("lottie/voiceprint_orange.json");
        } else if (mode == 1) {
            playButton.setBackgroundResource(R.drawable.anim_answer_play);
            nextButton.setImageResource(R.mipmap.ic_white_next);
            tipView.setTextColor(this.activity.getResources().getColor(R.color.white));
            leftVoiceprint.setAnimation("lottie/voiceprint_white.json");
            rightVoiceprint.setAnimation("lottie/voiceprint_white.json");
        } else if (mode == 2) {
            playButton.setBackgroundResource(R.drawable.anim_answer_play);
            nextButton.setVisibility(GONE);
            tipView.setTextColor(this.activity.getResources().getColor(R.color.white));
            leftVoiceprint.setAnimation("lottie/voiceprint_white.json");
            rightVoiceprint.setAnimation("lottie/voiceprint_white.json");
        }
        // This cast needs playButton's background to be an AnimationDrawable. The three mode
        // branches set one; any other mode keeps the background from the layout.
        playAnimation = (AnimationDrawable) playButton.getBackground();
        statusController = new RecordCountDownHelper(activity, rootView);
    }

    private void initView(Context context) {
        // The context must be an Activity or this cast throws; setup overwrites the field later.
        activity = (Activity) context;
        View parent = LayoutInflater.from(context)
                .inflate(R.layout.view_record, this);

        playButton = parent.findViewById(R.id.play_record_iv);
        nextButton = parent.findViewById(R.id.next_iv);
        tipView = parent.findViewById(R.id.record_tip_tv);
        recordAnim = parent.findViewById(R.id.record_iv);
        progressBar = parent.findViewById(R.id.progressBar);
        leftVoiceprint = parent.findViewById(R.id.voiceprint_left);
        rightVoiceprint = parent.findViewById(R.id.voiceprint_right);

        FontUtils.applyLanting(tipView);

        // Half alpha marks the record view as inactive. Within this class, only reset() raises it
        // to 255 and gives the view its click listener.
        recordAnim.setImageAlpha(127);
        recordAnim.setRenderMode(RenderMode.SOFTWARE);
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        recorder.setOnAudioStatusUpdateListener(new AudioRecorder.OnAudioStatusListener() {
            @Override
            public void onProgress(double db, long time) {
                // Progress is measured against two minutes (120000 ms). At time 60000 the bar
                // shows 50 and remainSecond is 61. At 110500 the division gives 9, so remainSecond
                // is 10 and the countdown appears; just past 111000 it updates from 9 down. Long
                // division truncates toward zero, so just past 120000 the value is still 1, and it
                // reaches 0 at 121000.
                final long MAX_TIME = 2 * 60 * 1000;
                int percent = (int) (100 * time / MAX_TIME);
                int remainSecond = (int) ((MAX_TIME - time) / 1000) + 1;
                progressBar.setProgress(percent);
                if (remainSecond == 10) {
                    statusController.show();
                } else if (remainSecond >= 0 && remainSecond < 10) {
                    statusController.updateCount(remainSecond);
                }
            }

            @Override
            public void onRecordStopped(String outPath, long duration) {

                Log.d(tag, "录音停止: " + outPath);
                progressBar.setProgress(0);
                statusController.hide();
                // Takes shorter than 2000 ms get a toast and return the UI to the finished state
                // without an upload.
                if (duration < 2000) {
                    ToastUtils.showText("时间太短，请重新录制");
                    setRecordFinishStatus(false);
                } else {
                    // The qualified name is needed because the callback parameter shadows the
                    // field.
                    RecordView.this.duration = duration;
                    uploadRecord(outPath);
                }
            }

            @Override
            public void onRecordFailed() {
                progressBar.setProgress(0);
                setRecordFinishStatus(false);
            }
        });

        player.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                stopAnimation();
            }
        });
    }


    private void uploadRecord(final String filePath) {
        // Only the failure path below hides this popup; hidePopup() is the public way to close it
        // otherwise.
        popup.show();
        UploadManager.getInstance().uploadAudio(filePath, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // localPath changes only after a successful upload, so a failed upload leaves the
                // previous take playable.
                localPath = filePath;
                setRecordFinishStatus(true);
                RecordView.this.remoteUrl = url;
                Log.d(tag, "upLoadRecordFile，onSuccess");
                if (listener != null) {
                    listener.onRecordFinished(url, localPath, duration);
                }
                if (nextButton != null && mode != 2) {
                    nextButton.setVisibility(View.VISIBLE);
                }
                if (mode != 2 && playButton != null){
                    playButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.d(tag, "upLoadRecordFile，onInitClientFail");
                setRecordFinishStatus(false);
                popup.hide();
                // The activity must be a QLActivity for this cast. Confirming the dialog retries
                // the same file, and each failure opens a new dialog.
                TipsDialog.show((QLActivity) activity, 2)
                        .setConfirmListener(new TipsDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                uploadRecord(filePath);
                            }
                        });
            }
        });
    }

    public void hidePopup() {
        if (popup != null && popup.isShowing()) {
            popup.hide();
        }
    }
    /**
     * True from startRecording until setRecordFinishStatus runs. onClick uses it to choose between
     * stopping and starting, and cancelRecording ignores calls while it is false.
     */
    private boolean recording;

    private void startRecording() {
        nextButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        leftVoiceprint.setVisibility(VISIBLE);
        rightVoiceprint.setVisibility(VISIBLE);
        leftVoiceprint.playAnimation();
        rightVoiceprint.playAnimation();
        recording = true;

        try {
            // Frames 48 to 95 loop while recording, and the idle state loops frames 0 to 47;
            // animation errors are ignored.
            recordAnim.setMinAndMaxFrame(48, 95);
            recordAnim.setRepeatCount(-1);
            recordAnim.playAnimation();
        } catch (Exception e) {
        }
        // Clearing these listeners as well as hiding the buttons keeps next and play inert until
        // setRecordFinishStatus restores them.
        nextButton.setOnClickListener(null);
        playButton.setOnClickListener(null);
        tipView.setText("点击结束录音");
        if (listener != null) {
            listener.onStateChanged(1);
        }
    }

    private void setRecordFinishStatus(boolean success) {
        // In mode 2 this method never shows play or next. After a failure they appear only if
        // remoteUrl is non-empty, that is, if setup received a path or an earlier upload
        // succeeded.
        if (mode != 2) {
            if (success) {
                playButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(remoteUrl)) {
                    playButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        }
        progressBar.setProgress(0);
        leftVoiceprint.setVisibility(GONE);
        rightVoiceprint.setVisibility(GONE);
        leftVoiceprint.cancelAnimation();
        rightVoiceprint.cancelAnimation();
        // Setting canPlay back to true undoes the block set in toggleRecord.
        canPlay = true;
        recording = false;
        try {
            recordAnim.setMinAndMaxFrame(0, 47);
            recordAnim.setRepeatCount(-1);
            recordAnim.playAnimation();
        } catch (Exception e) {
        }
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // The tip shows a record prompt when localPath is empty and a re-record prompt otherwise.
        if (TextUtils.isEmpty(localPath)) {
            tipView.setText("点击录音");
        } else {
            tipView.setText("点击重录");
        }
        if (listener != null) {
            listener.onStateChanged(2);
        }
    }

    public void reset() {
        // reset() gives the record view full alpha, the idle loop and its click listener, and
        // disable() reverses all three. Play and next reappear only when a local path exists and
        // mode is not 2.
        recordAnim.setImageAlpha(255);
        try {
            recordAnim.setMinAndMaxFrame(0, 47);
            recordAnim.setRepeatCount(-1);
            recordAnim.playAnimation();
        } catch (Exception e) {
        }
        recordAnim.setOnClickListener(this);
        if (!TextUtils.isEmpty(localPath) && mode != 2) {
            nextButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void disable() {
        recordAnim.cancelAnimation();
        recordAnim.setImageAlpha(127);
        recordAnim.setOnClickListener(null);
        playButton.setVisibility(GONE);
        nextButton.setVisibility(GONE);
    }

    public void play() {
        // Plays the local file rather than remoteUrl, and only when no recording attempt is
        // blocking playback.
        if (canPlay && !TextUtils.isEmpty(localPath)) {
            player.play(activity, localPath);
            playAnimation.start();
        }
    }

    public void stopPlayback() {
        // release() is called only while the player is playing, but the frame animation is stopped
        // either way.
        if (player.isPlaying()) {
            player.release();
        }
        stopAnimation();
    }

    private void stopAnimation() {
        if (playAnimation.isRunning()) {
            // Selecting frame 0 first leaves the button on its first frame instead of wherever the
            // animation stopped.
            playAnimation.selectDrawable(0);
            playAnimation.stop();
        }
    }

    private void toggleRecord() {
        // canPlay is cleared before the permission check. If permission is missing or the recorder
        // fails to start, play() stays blocked until setRecordFinishStatus runs.
        canPlay = false;
        if (recorder.hasRecordPermission()) {
            if (player.isPlaying()) {
                stopPlayback();
            }
            if (recorder.startRecording()) {
                startRecording();
            }
        }
    }


    private void stopRecording() {
        progressBar.setProgress(0);
        // The result arrives through onRecordStopped or onRecordFailed. recording stays true until
        // setRecordFinishStatus runs, which for a long enough take happens only after the upload
        // completes.
        recorder.stopRecording();
    }

    public void cancelRecording() {
        if (recording) {
            progressBar.setProgress(0);
            // Cancelling resets the UI here directly instead of waiting for a recorder callback.
            recorder.cancelRecording();
            setRecordFinishStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_iv:
                stopPlayback();
                if (listener != null) {
                    listener.onNext();
                }
                break;
            case R.id.record_iv:
                // Record and play taps are throttled by ClickThrottle2, but next taps are not.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                if (recording) {
                    stopRecording();
                } else {
                    toggleRecord();
                }
                break;
            case R.id.play_record_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                play();
                if (listener != null) {
                    listener.onPlay();
                }
                break;
        }
    }

    /**
     * 录音反馈
     */
    public interface RecordListener {

        /**
         * 录制完成
         */
        void onRecordFinished(String url, String localPath, long duration);

        /**
         * 当前状态  1录制中，2录制完毕
         */
        void onStateChanged(int state);

        /**
         * 播放录音
         */
        void onPlay();

        /**
         * 下一个环节
         */
        void onNext();
    }
}
