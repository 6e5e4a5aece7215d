/*
 * Records and replays a homework answer. bind picks the colours and wave animations for one of
 * three modes, and it must run before any recording; reset then wires up the record and lead-audio
 * buttons. Tapping the record icon asks AudioRecorder to start and switches the view into a
 * recording state, and progress callbacks drive the bar and a countdown popup for the last ten
 * seconds. When the recorder stops, takes under 500 ms are rejected, while longer ones become the
 * playable answer and are reported through RecordListener. One AudioPlayer2 serves both
 * recorded-answer and lead-audio playback, and the lead button replaces the completion listener
 * set up at construction.
 */
package com.cyrabex.hexiaoyu.ui.view.play;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.helper.AudioPlayer2;
import com.cyrabex.hexiaoyu.helper.AudioRecorder;
import com.cyrabex.hexiaoyu.helper.popup.RecordCountDownHelper;
import com.cyrabex.hexiaoyu.ui.view.WaveAnimator;

public class HomeworkRecordView extends FrameLayout implements View.OnClickListener {

    private WaveAnimator leftWaveAnim;
    private WaveAnimator rightWaveAnim;
    private WaveAnimator recordIconAnim;


    private String logTag = "RecordView";
    private ImageView playRecordView;
    private ImageView nextView;
    private RelativeLayout nextLayout;
    private ImageView leftVoiceprint, rightVoiceprint;
    /**
     * One recorder per view; its status listener is registered once in bindListeners, so every
     * stop, failure and progress tick of this view's takes arrives there.
     */
    private AudioRecorder recorder = new AudioRecorder();
    private RecordListener callback;
    /**
     * Each accepted take's path goes into both pendingPath and recordedPath; pendingPath decides
     * whether a failed retake still brings back the earlier take's play and next controls.
     */
    private String pendingPath;
    private long recordedDuration;
    private AnimationDrawable playAnimation;
    protected Activity activity;
    private ImageView recordIcon;
    private TextView recordTipText;
    private String recordedPath;
    /**
     * The mode passed to bind, 0, 1 or 2. Mode 2 hides the next button and never makes the play
     * button visible, while modes 0 and 1 differ only in background, colours and wave frames.
     */
    private int recordMode;
    private ImageView leadRecordView;
    private String leadAudioPath;
    private ProgressBar progressBar;
    /**
     * Cleared when a take is requested and set again when the idle state is applied;
     * playRecordedFile returns early while it is false.
     */
    private boolean canRecord = true;
    private RecordCountDownHelper countdownHelper;
    private TextView coinText;
    /**
     * The award amount from bind. After a successful take a positive value is shown as "+N" beside
     * the next button, and zero or less hides that text.
     */
    int coinAmount;

    public HomeworkRecordView(Context context) {
        super(context);
        initViews(context);
        bindListeners();
    }

    public HomeworkRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    public HomeworkRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        bindListeners();
    }

    /**
     * Must run before the first take, because it creates both wave animators, the countdown helper
     * and playAnimation, which the record callbacks and stopAnimation use without null checks.
     * Only modes 0, 1 and 2 create the wave animators.
     */
    public void bind(Activity activity, int awardAmount, View rootView, int recordMode, String leadAudioPath, RecordListener callback) {
        this.activity = activity;
        this.coinAmount = awardAmount;
        this.recordMode = recordMode;
        this.leadAudioPath = leadAudioPath;
        this.callback = callback;
        if (recordMode == 0) {
            playRecordView.setBackgroundResource(R.drawable.anim_audio_play_circle);
            nextView.setImageResource(R.mipmap.icon_record_ok);
            recordTipText.setTextColor(activity.getResources().getColor(R.color.color_bdbdbd));
            leftWaveAnim = new WaveAnimator(leftVoiceprint, loadResourceIds(R.array.anim_record_shengwen_orange), 45, true);
            rightWaveAnim = new WaveAnimator(rightVoiceprint, loadResourceIds(R.array.anim_record_shengwen_orange), 45, true);
        } else if (recordMode == 1) {
            playRecordView.setBackgroundResource(R.drawable.anim_answer_play);
            nextView.setImageResource(R.mipmap.icon_record_ok);
            recordTipText.setTextColor(activity.getResources().getColor(R.color.white));
            leftWaveAnim = new WaveAnimator(leftVoiceprint, loadResourceIds(R.array.anim_record_shengwen_white), 45, true);
            rightWaveAnim = new WaveAnimator(rightVoiceprint, loadResourceIds(R.array.anim_record_shengwen_white), 45, true);
        } else if (recordMode == 2) {
            playRecordView.setBackgroundResource(R.drawable.anim_audio_play_circle);
            nextView.setVisibility(GONE);
            recordTipText.setTextColor(activity.getResources().getColor(R.color.white));
            leftWaveAnim = new WaveAnimator(leftVoiceprint, loadResourceIds(R.array.anim_record_shengwen_white), 45, true);
            rightWaveAnim = new WaveAnimator(rightVoiceprint, loadResourceIds(R.array.anim_record_shengwen_white), 45, true);
        }
        // The cast needs the chosen background to be an AnimationDrawable; playback starts it and
        // stopAnimation rewinds it.
        playAnimation = (AnimationDrawable) playRecordView.getBackground();
        countdownHelper = new RecordCountDownHelper(activity, rootView);
    }

    private void initViews(Context context) {
        // Expects an Activity context; bind later overwrites this with the Activity it is given.
        activity = (Activity) context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_record_homework, this);
        playRecordView = findViewById(R.id.play_record_iv);
        nextView = findViewById(R.id.next_iv);
        coinText = findViewById(R.id.coin_tv);
        nextLayout = findViewById(R.id.rl_next);
        recordTipText = findViewById(R.id.record_tip_tv);
        recordIcon = findViewById(R.id.record_iv);
        progressBar = findViewById(R.id.progressBar);
        leftVoiceprint = findViewById(R.id.voiceprint_left);
        leadRecordView = findViewById(R.id.lead_record_iv);
        rightVoiceprint = findViewById(R.id.voiceprint_right);
        FontUtils.applyFont(recordTipText);

        // The record icon starts at about half opacity (127 of 255) with no click listener; reset
        // restores full opacity and attaches the listener.
        recordIcon.setImageAlpha(127);

    }

    /**
     * Turns an array resource of drawable references into frame ids for WaveAnimator. Entries that
     * are not references become 0, and the TypedArray is recycled before the ids are returned.
     */
    private int[] loadResourceIds(int id) {
        TypedArray imgs = getResources().obtainTypedArray(id);
        int length = imgs.length();
        int[] imgIds = new int[length];
        for (int i = 0; i < length; i++) {
            imgIds[i] = imgs.getResourceId(i, 0);
        }
        imgs.recycle();

        return imgIds;
    }

    /**
     * Only the next and play buttons are wired here; the record icon and lead button get their
     * listeners in reset.
     */
    private void bindListeners() {
        nextView.setOnClickListener(this);
        playRecordView.setOnClickListener(this);

        recorder.setOnAudioStatusUpdateListener(new AudioRecorder.OnAudioStatusListener() {
            @Override
            public void onProgress(double db, long time) {
                // time is the elapsed recording time, scaled to 0..100 of MAX_DURATION. sec is the
                // whole seconds left, plus one. With 9,500 ms left it is 9 + 1 = 10, which shows
                // the popup; with 400 ms left it is 0 + 1 = 1.
                int progress = (int) (time * 100 / AudioRecorder.MAX_DURATION);
                int sec = (int) ((AudioRecorder.MAX_DURATION - time) / 1000) + 1;
                progressBar.setProgress(progress);
                // The popup is shown only on a tick where sec equals 10; later ticks down to 0
                // just update its number.
                if (sec == 10) {
                    countdownHelper.show();
                } else if (sec >= 0 && sec < 10) {
                    countdownHelper.updateCount(sec);
                }
            }

            @Override
            public void onRecordStopped(String path, long duration) {
                Log.d(logTag, "录音停止: " + path + ",duration=" + duration);
                progressBar.setProgress(0);
                countdownHelper.hide();
                // Takes shorter than 500 ms are discarded, and the previous take, if any, stays in
                // recordedPath.
                if (duration < 500L) {
                    ToastUtils.showToast("录音时间太短了，重新录音试试吧");
                    setRecordFinishStatus(false);
                } else {
                    // recordedPath is read for playback and the tip text, pendingPath by the
                    // failure branch of setRecordFinishStatus.
                    recordedPath = path;
                    pendingPath = path;
                    recordedDuration = duration;
                    setRecordFinishStatus(true);
                    // callback is used here without a null check, so bind must have supplied one.
                    callback.onRecordFinished(path, duration);

                    // Repeats the visibility work setRecordFinishStatus just did, but also shows
                    // nextLayout in mode 2, where nextView itself stays hidden.
                    if (nextLayout != null) {
                        nextLayout.setVisibility(VISIBLE);
                        if (coinAmount > 0) {
                            coinText.setVisibility(VISIBLE);
                            coinText.setText("+" + coinAmount);
                        } else {
                            coinText.setVisibility(GONE);
                        }
                    }
                    if (recordMode != 2) {
                        if (playRecordView != null)
                            playRecordView.setVisibility(VISIBLE);
                    }

                }
            }

            @Override
            public void onRecordFailed() {
                progressBar.setProgress(0);
                setRecordFinishStatus(false);

            }
        });

        // Field initializers run before constructor bodies, so player already exists even though
        // it is declared further down. A lead-audio click later replaces this listener with one
        // that also resets the lead icon.
        player.setOnCompletionListener(new AudioPlayer2.OnCompletionListener() {
            @Override
            public void onCompletion() {
                stopAnimation();
            }
        });

    }

    /**
     * Applies the recording state to the UI, and is called only after AudioRecorder.startRecording
     * reports success. It hides play, next and the lead button, starts both wave animators and
     * swaps the record icon to its active frames.
     */
    private void startRecording() {

        nextLayout.setVisibility(GONE);
        playRecordView.setVisibility(GONE);

        leftVoiceprint.setVisibility(VISIBLE);
        rightVoiceprint.setVisibility(VISIBLE);
        leadRecordView.setVisibility(View.GONE);

        recording = true;

        try {
            leftWaveAnim.start();
            rightWaveAnim.start();
            // Exceptions from the animators are caught and logged, so the view still enters the
            // recording state.
            recordIconAnim.stop();
            recordIconAnim = new WaveAnimator(recordIcon, loadResourceIds(R.array.anim_record_selete), 35, true);
            recordIconAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Next and play are disconnected during a take; only the record icon stays live, and
        // tapping it stops the recording.
        nextView.setOnClickListener(null);
        playRecordView.setOnClickListener(null);

        recordTipText.setText("点击结束录音");

        if (callback != null) {
            // Status 1 is reported when a take starts, and 2 when the view returns to idle,
            // whether or not the take succeeded.
            callback.onStatusChanged(1);
        }

    }

    /**
     * True between startRecording and setRecordFinishStatus. onClick uses it to choose between
     * stop and start, and abortRecording uses it to decide whether there is anything to cancel.
     */
    private boolean recording;

    /**
     * Returns the view to idle after any take, accepted or not. Outside mode 2, success shows play
     * and next; failure shows them only when an earlier take exists in pendingPath, so a failed
     * retake keeps the old answer usable.
     */
    private void setRecordFinishStatus(boolean success) {
        if (recordMode != 2) {

            if (success) {
                playRecordView.setVisibility(VISIBLE);
                nextLayout.setVisibility(VISIBLE);
                if (coinAmount > 0) {
                    coinText.setVisibility(VISIBLE);
                    coinText.setText("+" + coinAmount);
                } else {
                    coinText.setVisibility(GONE);
                }
            } else if (!TextUtils.isEmpty(pendingPath)) {
                playRecordView.setVisibility(VISIBLE);
                nextLayout.setVisibility(VISIBLE);
                if (coinAmount > 0) {
                    coinText.setVisibility(VISIBLE);
                    coinText.setText("+" + coinAmount);
                } else {
                    coinText.setVisibility(GONE);
                }
            }
        }

        progressBar.setProgress(0);
        leftVoiceprint.setVisibility(View.GONE);
        rightVoiceprint.setVisibility(View.GONE);
        // Allows playback again and restores the listeners that startRecording removed.
        canRecord = true;
        recording = false;
        try {
            leftWaveAnim.stop();
            rightWaveAnim.stop();
            recordIconAnim.stop();
            recordIconAnim = new WaveAnimator(recordIcon, loadResourceIds(R.array.anim_record_normal), 35, true);
            recordIconAnim.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        nextView.setOnClickListener(this);
        playRecordView.setOnClickListener(this);

        // The tip offers a first recording until some take has been accepted, and a retake after
        // that.
        if (TextUtils.isEmpty(recordedPath)) {
            recordTipText.setText("点击录音");
        } else {
            recordTipText.setText("点击重录");
        }

        if (callback != null) {
            callback.onStatusChanged(2);
        }
    }

    /**
     * Arms the view for recording: the record icon and lead button have no click listener until
     * this runs. It also creates recordIconAnim, which startRecording and setRecordFinishStatus
     * stop before replacing it.
     */
    public void reset() {
        recordIcon.setImageAlpha(255);
        recordTipText.setText("点击录音");
        nextLayout.setVisibility(View.GONE);
        playRecordView.setVisibility(View.GONE);
        try {
            recordIconAnim = new WaveAnimator(recordIcon, loadResourceIds(R.array.anim_record_normal), 35, true);
            recordIconAnim.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

        recordIcon.setOnClickListener(this);
        leadRecordView.setOnClickListener(this);
        // The lead button is shown only when bind received a non-empty lead audio path.
        if (TextUtils.isEmpty(leadAudioPath))
            leadRecordView.setVisibility(GONE);
        else
            leadRecordView.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(recordedPath) && recordMode != 2) {
            if (playAnimation != null) {
                playAnimation.stop();
            }
        }
    }

    /**
     * Plays the accepted take and runs the play button's frame animation. Does nothing while
     * canRecord is false or no take has been accepted.
     */
    public void playRecordedFile() {
        if (!canRecord || TextUtils.isEmpty(recordedPath)) {
            return;
        }
        Log.d(logTag, "playRecordedFile");
        player.play(activity, recordedPath);
        playAnimation.start();

    }


    private AudioPlayer2 player = new AudioPlayer2();

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // The lead icon is reset here because the shared player may have been playing lead audio
        // rather than the take.
        if (player.isPlaying()) {
            player.stop();
            leadRecordView.setImageResource(R.mipmap.icon_lead_play);
        }
        stopAnimation();

    }

    /**
     * Rewinds the play button animation to its first frame before stopping it, so it rests on the
     * start frame instead of wherever it was.
     */
    private void stopAnimation() {
        if (playAnimation.isRunning()) {
            playAnimation.selectDrawable(0);
            playAnimation.stop();
        }
    }


    /**
     * Begins a take. canRecord is cleared first, any playback is stopped so the player and
     * recorder do not run together, and the UI switches only if the recorder confirms it started.
     */
    private void toggleRecording() {
        canRecord = false;
        if (!recorder.hasRecordPermission()) {
            return;
        }
        if (player.isPlaying()) {
            stopPlayback();
        }
        if (recorder.startRecording()) {
            startRecording();
        }
    }

    /**
     * 停止录音
     */
    private void cancelRecordingProgress() {
        // Unlike abortRecording, this does not apply the idle state itself.
        progressBar.setProgress(0);
        recorder.stopRecording();
    }

    /**
     * 取消录音
     */
    public void abortRecording() {
        // Ignored unless a take is in progress. Otherwise the recording is cancelled and the view
        // takes the failure path, which keeps an earlier take if there is one.
        if (recording) {
            progressBar.setProgress(0);
            recorder.cancelRecording();
            setRecordFinishStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_record_iv:
                // Rapid repeat taps are dropped for play and record, but not for next or the lead
                // button.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                playRecordedFile();
                if (callback != null) {
                    callback.onPlayRecord();
                }
                break;
            case R.id.next_iv:
                // Any playback is stopped before the host moves on.
                stopPlayback();
                if (callback != null) {
                    callback.onNextClicked();
                }
                break;
            case R.id.record_iv:

                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // The same icon starts or stops a take depending on recording.
                if (recording) {
                    cancelRecordingProgress();
                } else {
                    toggleRecording();
                }
                break;
            case R.id.lead_record_iv:
                if (player.isPlaying()) {
                    player.stop();
                    leadRecordView.setImageResource(R.mipmap.icon_lead_play);
                } else {
                    // Unlike the other branches, callback is used here without a null check.
                    callback.onLeadPlayStart();
                    player.play(activity, leadAudioPath);
                    // Replaces the shared player's completion listener, so from then on the end of
                    // any playback, including the recorded take, also resets the lead icon.
                    player.setOnCompletionListener(new AudioPlayer2.OnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            if (leadRecordView != null)
                                leadRecordView.setImageResource(R.mipmap.icon_lead_play);
                            stopAnimation();
                        }
                    });
                    leadRecordView.setImageResource(R.mipmap.icon_lead_stop);
                }
                break;


        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each animator is released only if bind or reset created it.
        if (leftWaveAnim != null) {
            leftWaveAnim.release();
        }
        if (rightWaveAnim != null) {
            rightWaveAnim.release();
        }
        if (recordIconAnim != null) {
            recordIconAnim.release();
        }
    }


    /**
     * Callbacks to the host: onStatusChanged gets 1 when a take starts and 2 when the view returns
     * to idle, and onRecordFinished fires only for takes of at least 500 ms.
     */
    public interface RecordListener {
        void onPlayRecord();

        void onRecordFinished(String path, long duration);

        void onNextClicked();

        void onStatusChanged(int status);

        void onLeadPlayStart();


    }


}
