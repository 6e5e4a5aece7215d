/*
 * Builds a bottom panel for a read-aloud task and adds it to a caller-supplied RelativeLayout
 * instead of using a PopupWindow. RecordView records the child. When a recording finishes, a task
 * whose extend status is "Y" is scored by SpeechEvaluator and submitted with its score; any other
 * task is submitted without a score and the recording is then played back. A zero score on m4a
 * audio starts an MP3 conversion and a fresh evaluation. The constructor inflates the view and
 * wires everything once; show() fills the content and plays the example audio on each display, and
 * hide() releases the player and cancels recording. Progress is reported through the optional
 * Listener.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.SpeechEvaluator;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.audio.AudioConverterManager;
import com.cyrabex.hexiaoyu.model.data.ChiVoiceScoreData;
import com.cyrabex.hexiaoyu.model.data.VoiceScoreDetailData;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SubmitMaterialNoScoreParams;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SubmitMaterialParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.view.play.VoiceScoreView;
import com.cyrabex.hexiaoyu.util.DurationUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.io.File;

/**
 * 跟读语音录制
 */
public class RecordPopViewHelper implements View.OnClickListener {
    private QLActivity activity;
    private RelativeLayout container;
    private RecordView recordView;
    private CourseTaskDetailPoBean task;
    View popupView;
    private VoiceScoreView voiceScoreView;
    /**
     * Guards show() and hide() so the panel is added to or removed from the container only once
     * per display.
     */
    boolean isShowing;
    private long babyId, campId;
    /**
     * Starts as the task's stored answer URL and is passed to RecordView. After a recording it
     * holds the new file URL, and after an MP3 conversion it holds the MP3 path.
     */
    private String answerUrl;
    // 回放
    private ImageView voiceIv;
    private View voiceFl;
    private AnimationDrawable voiceAnimation;
    private VideoPlayerManager mediaPlayer;
    /**
     * Length of the last recording in milliseconds. It is fed to the evaluator and converted to
     * seconds for submission.
     */
    private long durationMs;

    ImageView logoIv;
    TextView titleTv;
    View replayFl;
    View titleLayout;
    /**
     * 教程跟读有标题（圆角）样式
     */
    private boolean hasTitle = false;
    /**
     * Becomes true when showNoRecord() runs (extend content "N"). It suppresses the title style
     * and the score display.
     */
    private boolean noRecord = false;
    ImageView noRecordNextIv;
    private SpeechEvaluator audioPlayer;
    /**
     * Local path of the last recording. Both submit calls send this value, not answerUrl.
     */
    private String recordPath;
    /**
     * Parsed result of the latest evaluation. submitMaterial reads it again and hands it to the
     * listener.
     */
    ChiVoiceScoreData scoreData;

    public RecordPopViewHelper(QLActivity activity, RelativeLayout container, CourseTaskDetailPoBean task, long babyId, long campId) {
        this.mediaPlayer = new VideoPlayerManager();
        this.activity = activity;
        this.container = container;
        this.task = task;
        this.babyId = babyId;
        this.campId = campId;
        this.answerUrl = this.task.getBabyAnswerUrl();  // 获取本地录音
        // initPopup() looks up the views and registers every callback, so it must finish before
        // any other method is used.
        initPopup();
    }

    /**
     * 有评分样式xml ：popup_sound_record_layout.xml
     */
    private void initPopup() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_sound_record_layout, null);
        bindViews(popupView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = ScreenUtil.getScreenWidth(activity);
        // 跟读无评分
        if (TextUtils.equals(task.getExtendContent(), "N")) {
            // Extend content "N" switches to the unscored layout, which has a next button instead
            // of the recorder and a dp_150-high panel.
            showNoRecord();
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.dp_150);
        } else {
            // 有评分，有标题
            if(!TextUtils.isEmpty(task.getContent()) && !TextUtils.isEmpty(task.getExtendPicUrl())) {
                // Scored tasks with both content text and a picture URL take 80% of the screen
                // height, e.g. 1600 px on a 2000 px screen; the others use dp_150.
                layoutParams.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.8);
            } else {
                layoutParams.height = (int) activity.getResources().getDimension(R.dimen.dp_150);
            }
        }
        // Pins the panel to the bottom of the container.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        popupView.setLayoutParams(layoutParams);
        bindRecordCallbacks();
    }

    private void bindContent() {
        // 跟读有评分，音频文字内容
        if (!this.noRecord && !TextUtils.isEmpty(task.getContent()) && !TextUtils.isEmpty(task.getExtendPicUrl())) {
            // Uses the same test as the tall-panel branch in initPopup(), plus the noRecord check.
            // When it passes, the title style is on and isContentShown() returns true.
            hasTitle = true;
            titleLayout.setVisibility(View.VISIBLE);
            replayFl.setVisibility(View.VISIBLE);
            titleTv.setText(task.getContent());
            ImageLoader2.loadImage(logoIv, task.getExtendPicUrl());
        }
        // 播放音频链接
        if (TextUtils.isEmpty(task.getExtendAudioUrl())) {
            // With no example audio URL the play button is hidden and the recorder is reset.
            // Otherwise the example audio plays every time show() runs.
            voiceFl.setVisibility(View.GONE);
            recordView.reset();
        } else {
            voiceFl.setVisibility(View.VISIBLE);
            playAudio();
        }
    }

    // 跟读无评分支持直接点击下一句
    public void showNoRecord() {
        noRecord = true;
        noRecordNextIv.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.GONE);
    }

    private void bindViews(View root) {
        noRecordNextIv = root.findViewById(R.id.no_record_next_iv);
        recordView = (RecordView) root.findViewById(R.id.record_view);
        titleLayout = root.findViewById(R.id.title_layout);
        voiceScoreView = (VoiceScoreView) root.findViewById(R.id.view_voice_score);
        logoIv = (ImageView) root.findViewById(R.id.logo_iv);
        titleTv = (TextView) root.findViewById(R.id.title_tv);
        replayFl = root.findViewById(R.id.replay_fl);
        voiceIv = (ImageView) root.findViewById(R.id.voice_iv);
        voiceFl = root.findViewById(R.id.voice_fl);
        // 播放音频
        voiceAnimation = (AnimationDrawable) voiceIv.getBackground();
        FontUtils.applyLanting(titleTv);
        FontUtils.applyLanting((TextView) root.findViewById(R.id.replay_tv));
    }

    private void bindRecordCallbacks() {
        recordView.setup(activity, container, 0, answerUrl, new RecordView.RecordListener() {
            @Override
            public void onStateChanged(int state) {
                // State 1 is treated as recording under way: example playback stops, the play and
                // replay buttons are disabled, and the listener gets onRecordStart and then
                // onRecordFinished. Any other state restores both buttons and calls onRecordEnd.
                if (state == 1) {
                    stopPlayback();

                    voiceFl.setClickable(false);
                    replayFl.setOnClickListener(null);

                    if (listener != null) {
                        listener.onRecordStart();
                    }
                    if (listener != null) {
                        listener.onRecordFinished();
                    }
                    // This cast, and the same cast in the other logging calls, requires the
                    // activity to be a PlayActivity.
                    LogHelper.logPlayPage((PlayActivity) activity, "videoAndReadRecord");
                } else {
                    voiceFl.setClickable(true);
                    replayFl.setOnClickListener(RecordPopViewHelper.this);
                    if (listener != null) {
                        listener.onRecordEnd();
                    }
                }
            }

            @Override
            public void onPlay() {
                LogHelper.logPlayPage((PlayActivity) activity, "videoAndReadPlayback");
                stopPlayback();
            }

            @Override
            public void onRecordFinished(String filePath, String fileUrl, long durationMs) {
                answerUrl = fileUrl;
                RecordPopViewHelper.this.durationMs = durationMs;
                recordPath = filePath;
                // Scored tasks evaluate the new file against the task's extend text, and the
                // result listener registered below passes it to processRecording(). audioPlayer is
                // created only when the status is "Y", which is the same condition as this branch.
                if (TextUtils.equals(task.getExtendStatus(), "Y")) {
                    audioPlayer.evaluate(task.getExtendText());
                    audioPlayer.feedAudioFile(answerUrl, durationMs);
                } else {
                    // 无评分直接回放
                    submitNoScore();
                }
            }

            @Override
            public void onNext() {
                if (listener != null) {
                    listener.onNext(false);
                }
                LogHelper.logPlayPage((PlayActivity) activity, "videoAndReadNext");
            }
        });
        // 跟读有评分
        if (TextUtils.equals(task.getExtendStatus(), "Y")) {
            audioPlayer = new SpeechEvaluator(activity);
            // 获取语音识别结果
            audioPlayer.setResultListener(new SpeechEvaluator.OnResultListener() {
                @Override
                public void onResult(String result, String audioType) {
                    processRecording(recordPath, result, audioType);
                }
            });
        }
        // Replay starts out clickable. Starting a recording detaches it and any other state
        // restores it.
        replayFl.setOnClickListener(this);
        // 播放完成
        mediaPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                // When the example audio finishes, the recorder is reset and the voice icon
                // returns to its first frame.
                if (recordView == null) {
                    return;
                }
                recordView.reset();
                recordView.stopPlayback();
                if(voiceAnimation != null && voiceAnimation.isRunning()) {
                    voiceAnimation.selectDrawable(0);
                    voiceAnimation.stop();
                    voiceIv.clearAnimation();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                // On a playback error the dialog lets the user retry the example URL; choosing
                // exit does nothing here.
                MediaFailDialog.showWithPassOption(activity, true)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                mediaPlayer.play(task.getExtendAudioUrl());
                            }

                            @Override
                            public void onExit() {
                            }
                        });
            }
        });

        noRecordNextIv.setOnClickListener(this);
        voiceFl.setOnClickListener(this);
    }

    public void show() {
        // Calls made while the panel is visible are ignored, so content is bound and audio started
        // only once per display.
        if (isShowing) {
            return;
        }
        bindContent();
        container.addView(popupView);
        isShowing = true;
        Animation popShowAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_show_anim);
        popupView.startAnimation(popShowAnim);
    }

    /**
     * 获取弹窗在屏幕上的纵坐标
     */
    public int getScreenY() {
        // Returns the screen y of the panel's top edge. The value is only meaningful after the
        // panel has been added and laid out.
        int[] locations = new int[2];
        popupView.getLocationOnScreen(locations);
        return locations[1];
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        if (container == null) {
            return;
        }
        // Releases the example player, detaches the panel and cancels any recording in progress;
        // the next show() binds the content again.
        mediaPlayer.release();
        container.removeView(popupView);
        isShowing = false;
        recordView.cancelRecording();
    }

    public void processRecording(final String recordPath, final String result, final String audioType) {
        // The evaluator's JSON result is parsed into ChiVoiceScoreData, and the overall score
        // decides which path follows.
        scoreData = JsonUtil.getInstance().fromJson(result, ChiVoiceScoreData.class);
        int score = scoreData.getResult().getOverall();
        // A zero score on m4a audio triggers an MP3 conversion. On success, the MP3 path replaces
        // answerUrl and is fed to a new evaluation. If conversion fails, the zero score is
        // submitted.
        if (score == 0 && TextUtils.equals(audioType, "m4a")) {
            Log.d("RecordPopViewHelper", "submitMaterial，0分，发起转MP3");
            LogHelper.logEvent(
                    "upload_audio",
                    "playPage",
                    "录音分数0分，发起转MP3",
                    "",
                    "",
                    "",
                    "");
            // 0分，发起转MP3
            AudioConverterManager.getInstance().convertToMp3(activity, answerUrl, new IConvertCallback() {
                @Override
                public void onSuccess(File mp3File) {
                    audioPlayer.startEvaluation(task.getExtendText(), "mp3");
                    // 评测传MP3
                    answerUrl = mp3File.getAbsolutePath();
                    Log.d("RecordPopViewHelper", "convertToMp3,onSuccess: " + answerUrl);
                    audioPlayer.feedAudioFile(answerUrl, durationMs);
                }

                @Override
                public void onFailure(Exception e) {
                    Log.d("RecordPopViewHelper", "convertToMp3,onFailure");
                    submitMaterial(recordPath, audioType, score);
                }
            });
        } else {
            submitMaterial(recordPath, audioType, score);
        }
    }

    public void resetScoreView() {
        voiceScoreView.slideOut();
    }

    private void submitMaterial(final String recordPath, final String audioType, final int score) {
        VoiceScoreDetailData data = new VoiceScoreDetailData(scoreData);
        String voiceScoreDetail = JsonUtil.getInstance().toJson(data);
        // Converts milliseconds to seconds kept to two decimals, e.g. 2500 ms gives 2.5.
        double duration = DurationUtils.divide(durationMs, 1000.0, 2);
        // Sends the recording path, duration and overall score, plus the serialized score details,
        // for this baby, camp and task.
        HttpRequestClient.sendPostRequest("v1/childCamp/submitMaterial",
                new SubmitMaterialParams(
                        babyId,
                        campId,
                        task.getId(),
                        recordPath,
                        duration,
                        (double) scoreData.getResult().getOverall(),
                        voiceScoreDetail),
                Object.class, new HttpRequestClient.ResultHandler<Object>(activity) {

                    @Override
                    public void onSuccess(Object result) {
                        if (recordView == null) {
                            return;
                        }
                        recordView.hidePopup();
                        // 重示评分
                        if (listener != null) {
                            listener.onScoreReceived(scoreData);
                            // 没有标题时隐藏分数
                            if (!noRecord && !TextUtils.isEmpty(task.getContent()) && !TextUtils.isEmpty(task.getExtendPicUrl())) {
                                // 展示评分
                                AudioConfigDataBean.FollowBean followBean = ConfigDataManager.getInstance().getFollowConfig();
                                // Feedback text is chosen by score band: below 11 uses the thirty
                                // list, 11 to 59 the sixty list, 60 to 79 the ninety list, and 80
                                // and up the hundred list. For example, 65 takes the ninety-list
                                // text.
                                if(score < 11) {
                                    voiceScoreView.showScore(score, followBean.getThirtyList().getText());
                                } else if(score < 60) {
                                    voiceScoreView.showScore(score, followBean.getSixtyList().getText());
                                } else if(score < 80) {
                                    voiceScoreView.showScore(score, followBean.getNinetyList().getText());
                                } else {
                                    voiceScoreView.showScore(score, followBean.getHundredList().getText());
                                }
                            }
                        } else {
                            // With no listener, the recording is played back instead of a score
                            // being shown.
                            recordView.play();
                        }
                        Log.d("RecordPopViewHelper", "submitMaterial,onSuccess: ");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        Log.d("RecordPopViewHelper", "submitMaterial,onFailure: ");
                    }
                });

        // This event is logged as soon as the request is sent, without waiting for the response.
        LogHelper.logEvent(
                "upload_audio",
                "playPage",
                "录音分数",
                "RecordPopViewHelper",
                "",
                score + "",
                "audioType:" + audioType);
    }

    /**
     * Used for unscored tasks. It submits only the path and duration, and on success hides the
     * recorder popup and plays the recording back.
     */
    public void submitNoScore() {
        double duration = DurationUtils.divide(durationMs, 1000.0, 2);
        HttpRequestClient.sendPostRequest("v1/childCamp/submitMaterial",
                new SubmitMaterialNoScoreParams(
                        babyId,
                        campId,
                        task.getId(),
                        recordPath,
                        duration),
                Object.class, new HttpRequestClient.ResultHandler<Object>(activity) {
                    @Override
                    public void onSuccess(Object result) {
                        if (recordView != null) {
                            recordView.hidePopup();
                            recordView.play();
                        }

                        Log.d("RecordPopViewHelper", "submitMaterial,onSuccess: ");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        Log.d("RecordPopViewHelper", "submitMaterial,onFailure: ");
                    }
                });
    }

    public boolean isContentShown() {
        return hasTitle;
    }

    @Override
    public void onClick(View view) {
        // Handles the next button of unscored tasks, the example audio button and replay. Replay
        // hides the panel whether or not a listener is set.
        switch (view.getId()) {
            case R.id.no_record_next_iv:
                recordView.stopPlayback();
                if (listener != null) {
                    listener.onNext(true);
                }
                LogHelper.logPlayPage((PlayActivity) activity,"videoAndReadNext");
                break;
            case R.id.voice_fl:
                recordView.stopPlayback();
                playAudio();
                break;
            case R.id.replay_fl:
                voiceScoreView.dismiss();
                if (listener != null) {
                    voiceScoreView.setVisibility(View.GONE);
                    listener.onReplay();
                }
                hide();
                break;
        }
    }

    /**
     * Plays the task's example audio and starts the icon animation, and stops any recording
     * playback so the two never overlap.
     */
    private void playAudio() {
        if (!TextUtils.isEmpty(task.getExtendAudioUrl())) {
            mediaPlayer.play(task.getExtendAudioUrl());
        } else {
            recordView.reset();
        }
        if (voiceAnimation != null && !voiceAnimation.isRunning()) {
            voiceAnimation.start();
        }
        recordView.stopPlayback();
    }

    private void stopPlayback() {
        // The player is released only while it is playing. The icon is reset to frame 0 so it
        // looks idle.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.release();
        }
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.selectDrawable(0);
            voiceAnimation.stop();
            voiceIv.clearAnimation();
        }
    }

    /**
     * 停止录音控件的播放
     */
    public void pauseRecord() {
        if (recordView != null) {
            recordView.stopPlayback();
        }
    }

    /**
     * 恢复录音控件的播放
     */
    public void resumeRecord() {
        if (recordView != null) {
            recordView.play();
        }
    }

    /**
     * Optional. When it is null every callback is skipped, and a scored submission plays the
     * recording back instead of showing the score.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onNext receives true from the panel's next button and false from RecordView's own next
     * action.
     */
    public interface Listener {
        void onScoreReceived(ChiVoiceScoreData scoreData);

        void onNext(boolean isAnim);

        void onReplay();

        void onRecordStart();

        void onRecordEnd();

        void onRecordFinished();
    }
}
