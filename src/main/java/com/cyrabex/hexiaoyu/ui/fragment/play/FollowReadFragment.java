/*
 * Runs one follow-read step of a course: it shows the task's picture and lyric text, plays the
 * task media through the shared PlayManager with karaoke-style line highlighting, and then lets
 * the child record through RecordView. A finished recording takes one of two routes: it goes to
 * the server without a score, or it is scored by SpeechEvaluator, whose JSON result is parsed,
 * possibly re-run as MP3, submitted with its score and then shown with coloured lines and feedback
 * audio. onRecordFinished sets recordPath, recordUrl and duration, which the evaluator and both
 * submit calls then read. submitRecording sets scoreData, which showScoreResult and onNext read.
 * initView relies on the arguments read in onCreate, and the play listener it registers is removed
 * in onDestroyView.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.helper.SpeechEvaluator;
import com.cyrabex.hexiaoyu.helper.popup.KtvLrcHelper;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.audio.AudioConverterManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.util.DurationUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.LrcParser;
import com.cyrabex.hexiaoyu.model.data.ChiVoiceScoreData;
import com.cyrabex.hexiaoyu.model.data.LrcData;
import com.cyrabex.hexiaoyu.model.data.VoiceScoreDetailData;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SubmitMaterialNoScoreParams;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SubmitMaterialParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.view.play.VoiceScoreView;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;

import java.io.File;
import java.util.List;

/**
 * 跟读的页面
 */
public class FollowReadFragment extends NextFragment implements View.OnClickListener {

    /**
     * Created in initEvaluator and used again for a second evaluation when a zero-scored m4a
     * recording is converted to MP3.
     */
    private SpeechEvaluator speechEvaluator;

    @BindView(R.id.record_view)
    RecordView record_view;
    @BindView(R.id.replay_tv)
    TextView replay_tv;

    @BindView(R.id.rool_layout)
    RelativeLayout rool_layout;

    @BindView(R.id.topbarview)
    TopBarViewWithProgress topBarViewWithProgress;
    @BindView(R.id.picture_iv)
    ImageView picture_iv;
    @BindView(R.id.words_tv)
    KTVTextView words_tv;

    @BindView(R.id.view_voice_score)
    VoiceScoreView view_voice_score;

    @BindView(R.id.score_tips_view)
    View score_tips_view;

    /**
     * Every init step and callback reads this task without a null check, so the arguments must
     * carry it.
     */
    private CourseTaskDetailPoBean courseTask;
    private long campId;
    private long courseId;
    private int progress;

    /**
     * Set by onRecordFinished and sent as the material path in both submit requests.
     */
    private String recordPath;
    /**
     * Starts as the task's stored answer URL from onCreate; onRecordFinished replaces it, and so
     * does a successful MP3 conversion.
     */
    private String recordUrl;
    /**
     * Recording length handed over by RecordView; it is fed to the evaluator and converted to
     * seconds for the submit requests.
     */
    private long duration;

    private KtvLrcHelper lrcHelper;
    private String lyricsText;

    /**
     * Stays null until an evaluation result arrives; the no-score path never sets it, so onNext
     * and showScoreResult check for null.
     */
    private ChiVoiceScoreData scoreData;

    /**
     * The keys written here must match the ones onCreate reads; campId and courseId are unboxed
     * into the Bundle, so both must be non-null.
     */
    public static FollowReadFragment newInstance(CourseTaskDetailPoBean courseTask, Long campId, Long courseId, @IntRange(from = 0, to = 100) int progress) {
        FollowReadFragment fragment = new FollowReadFragment();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", courseTask);
        args.putLong("campId", campId);
        args.putLong("courseId", courseId);
        args.putInt("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseTask = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            campId = getArguments().getLong("campId", 0);
            courseId = getArguments().getLong("courseId", 0);
            progress = getArguments().getInt("progress", 0);
            // Seeds recordUrl before any recording exists.
            recordUrl = courseTask.getBabyAnswerUrl();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_read;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View rootView) {
        topBarViewWithProgress.setProgress(progress);
        initRecordView();
        initWords();
        initEvaluator();
        // initContent builds lrcHelper, and this must happen before loadMedia starts playback,
        // because the play listener calls lrcHelper on state changes.
        initContent();
        PlayManager.getInstance().addListener(playStateListener);
        loadMedia(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("FollowReadFragment", "onViewCreated");
    }

    private void initRecordView() {
        TextView lyrics_tag1 = rootView.findViewById(R.id.tag1_tv);
        FontUtils.applyLanting(lyrics_tag1);
        TextView lyrics_tag2 = rootView.findViewById(R.id.tag2_tv);
        FontUtils.applyLanting(lyrics_tag2);
        TextView lyrics_tag3 = rootView.findViewById(R.id.tag3_tv);
        FontUtils.applyLanting(lyrics_tag3);

        // In the listener, state 1 locks replay and back navigation while the other states unlock
        // them, so the child cannot leave or replay mid-recording.
        record_view.setup(activity, rool_layout, 0, courseTask.getBabyAnswerUrl(), new RecordView.RecordListener() {
            @Override
            public void onStateChanged(int state) {
                // ButterKnife's unbind sets the view fields to null, so a callback that arrives
                // after the view is destroyed is ignored here.
                if (replay_tv == null) return;
                if (state == 1) {
                    view_voice_score.dismiss();
                    replay_tv.setOnClickListener(null);
                    topBarViewWithProgress.setBackEnable(false);
                    trackPlayEvent("followAndReadRecord");
                } else {
                    replay_tv.setOnClickListener(FollowReadFragment.this);
                    topBarViewWithProgress.setBackEnable(true);
                }
            }

            @Override
            public void onPlay() {
                trackPlayEvent("followAndReadPlayback");
            }

            @Override
            public void onRecordFinished(String path, String url, long duration) {
                recordPath = path;
                recordUrl = url;
                FollowReadFragment.this.duration = duration;
                Log.d("FollowReadFragment", "upLoadRecordFile，onSuccess");
                // An empty or "Y" extend status means the recording is scored, and any other value
                // submits it without a score; for example "N" goes to sendMaterialNoScore.
                if (TextUtils.isEmpty(courseTask.getExtendStatus()) || TextUtils.equals(courseTask.getExtendStatus(), "Y")) {//需要测评
                    if (!TextUtils.isEmpty(lyricsText)) {
                        // The reference text is set only when lyrics exist, but the audio is fed
                        // in either case; the result comes back through the listener set in
                        // initEvaluator.
                        speechEvaluator.evaluate(lyricsText);
                    }
                    speechEvaluator.feedAudioFile(recordUrl, FollowReadFragment.this.duration);
                } else {
                    sendMaterialNoScore();
                }
            }

            @Override
            public void onNext() {
                // The overall score is passed in two argument positions; nothing is added when the
                // recording was never scored.
                if (scoreData != null) {
                    ((PlayActivity) activity).accumulateScore(
                            scoreData.getResult().getOverall(),
                            scoreData.getResult().getOverall(),
                            scoreData.getResult().getTone(),
                            scoreData.getResult().getFluency().getSpeed(),
                            scoreData.getResult().getFluency().getOverall());
                }

                if (nextListener != null) {
                    nextListener.goNext("FollowReadFragment", courseTask.getId(), courseTask.getSort());
                }
                trackPlayEvent("followAndReadNext");
            }
        });
    }

    private void initWords() {
        String colorful = courseTask.getExtendContent();
        String font = courseTask.getExtendText();
        // extendContent sets the alignment: "center" or "right", with any other value, null
        // included, falling back to left.
        if (TextUtils.equals("center", colorful)) {
            words_tv.setGravity(Gravity.CENTER);
        } else if (TextUtils.equals("right", colorful)) {
            words_tv.setGravity(Gravity.RIGHT);
        } else {
            words_tv.setGravity(Gravity.LEFT);
        }

        // extendText sets the text size: "big" is 40, "middle" is 30, and anything else is 24.
        if (TextUtils.equals("big", font)) {
            words_tv.setTextSize(40);
        } else if (TextUtils.equals("middle", font)) {
            words_tv.setTextSize(30);
        } else {
            words_tv.setTextSize(24);
        }
    }

    private void initEvaluator() {
        speechEvaluator = new SpeechEvaluator(activity);
        speechEvaluator.setResultListener(new SpeechEvaluator.OnResultListener() {
            @Override
            public void onResult(String result, String extension) {
                // recordPath is read at result time, so it holds the path from the latest
                // onRecordFinished.
                submitRecording(recordPath, result, extension);
            }
        });
        // Set once here; RecordView's state callback later removes and restores this listener.
        replay_tv.setOnClickListener(this);
    }

    private void initContent() {
        if (courseTask == null) {
            Log.d("FollowReadFragment", "setData: 没有数据");
            return;
        }

        String picUrl = courseTask.getPicUrl();
        ImageLoader2.loadImage(picture_iv, picUrl);

        initLrc();
    }

    private void initLrc() {
        LrcParser lrcParser = new LrcParser();
        // The extend field is parsed as timed lyric lines; getText gives the whole text, which is
        // both displayed and used as the evaluation reference.
        List<LrcData> list = lrcParser.parse(courseTask.getExtend());
        lyricsText = lrcParser.getText();
        applyText();
        // The helper drives highlighting on words_tv, so the text must be applied first.
        lrcHelper = new KtvLrcHelper(words_tv, list);
    }

    private void applyText() {
        String colorful = courseTask.getExtendContent();
        // Left-aligned or unset text is indented with two ideographic spaces; centred and
        // right-aligned text is not.
        if (TextUtils.equals("left", colorful) || TextUtils.isEmpty(colorful)) {
            words_tv.setText("\u3000\u3000" + lyricsText);
        } else {
            words_tv.setText(lyricsText);
        }
    }

    /**
     * autoPlay true, used only from initView, puts the loading indicator over the root view; retry
     * and replay pass false and get the default indicator.
     */
    public void loadMedia(boolean autoPlay) {
        String url = courseTask.getMediaUrl();
        if (!TextUtils.isEmpty(url)) {
            if (autoPlay)
                showLoading((ViewGroup) rootView);
            else
                showLoading();
            PlayManager.getInstance().playWithStartTime(courseTask.getId(), url);
        }
    }

    /**
     * PlayManager is a shared singleton, so events from other players are filtered out by task id.
     */
    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long id, String url, int state) {
            if (id != courseTask.getId()) return;
            if (state == 1) {
                // State 1 restarts highlighting from the first line and removes the loading
                // indicator that loadMedia showed.
                lrcHelper.restart();
                hideLoading();
            } else if (state == 4) {
                Log.d("FollowReadFragment", "onPLayStatusChange: " + state);
                lrcHelper.stop();
                // State 4 stops the karaoke timer, leaves the last line lit and resets RecordView
                // so the child can record.
                lrcHelper.highlightLast();

                if (!isDetached()) {
                    record_view.reset();
                }
                LogHelper.logEvent("play", "FollowReadFragment", "COMPLETE", "", "", url, "play complete");
            } else if (state == 6) {
                Log.d("FollowReadFragment", "onPLayStatusChange, 媒体加载失败");
                hideLoading();
                // State 6 offers a retry, which reloads without the full-screen loader, or an
                // exit, which skips straight to the next step.
                MediaFailDialog.show(activity)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                loadMedia(false);
                            }

                            @Override
                            public void onExit() {
                                if (nextListener != null) {
                                    nextListener.goNext("FollowReadFragment", courseTask.getId(), courseTask.getSort());
                                }
                            }
                        });
            }
        }
    };

    private void submitRecording(String path, String result, String extension) {
        // Kept in a field so showScoreResult can colour the lines and onNext can add up the scores
        // later.
        scoreData = JsonUtil.getInstance().fromJson(result, ChiVoiceScoreData.class);
        int score = scoreData.getResult().getOverall();

        // A score of 0 on an m4a recording starts one conversion to MP3 and a fresh evaluation;
        // its result comes back into this method through the result listener.
        if (score == 0 && TextUtils.equals(extension, "m4a")) {
            Log.d("FollowReadFragment", "submitMaterial，0分，发起转MP3");
            LogHelper.logEvent("upload_audio", "playPage", "录音分数0分，发起转MP3", "", "", "", "");
            AudioConverterManager.getInstance().convertToMp3(activity, recordUrl, new IConvertCallback() {
                @Override
                public void onSuccess(File convertedFile) {
                    if (!TextUtils.isEmpty(lyricsText)) {
                        speechEvaluator.startEvaluation(lyricsText, "mp3");
                    }
                    // recordUrl is switched to the converted file after startEvaluation and before
                    // the file is fed.
                    recordUrl = convertedFile.getAbsolutePath();
                    Log.d("FollowReadFragment", "convertToMp3,onSuccess: " + recordUrl);
                    speechEvaluator.feedAudioFile(recordUrl, duration);
                }

                @Override
                public void onFailure(Exception error) {
                    Log.d("FollowReadFragment", "convertToMp3,onFailure");
                    // If conversion fails, the zero score is submitted as it is, so the step can
                    // still move on.
                    sendMaterialWithScore(path, extension, score);
                    LogHelper.logEvent("", "", "convertMp3", "", "", "error", error.getMessage());
                }
            });
        } else {
            sendMaterialWithScore(path, extension, score);
        }
    }

    private void sendMaterialWithScore(String path, String extension, int score) {
        Log.d("FollowReadFragment", "realeSubmitMaterialWithScore: " + score);
        // duration holds the recorder's value, converted through DurationUtils with arguments 1000
        // and 2 before it is sent.
        double duration_s = DurationUtils.toSeconds(duration, 1000, 2);
        // The full parsed result goes with the request as a JSON detail string.
        VoiceScoreDetailData detailData = new VoiceScoreDetailData(scoreData);
        String detail = JsonUtil.getInstance().toJson(detailData);
        HttpRequestClient.sendPostRequest("v1/childCamp/submitMaterial", new SubmitMaterialParams(campId, courseId, courseTask.getId(), path, duration_s, (double) score, detail), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                Log.d("FollowReadFragment", "submitMaterial,onSuccess: ");
                record_view.hidePopup();
                // The score is shown only after the server accepts the submission; on failure the
                // base handler's onFailure runs and the popup stays.
                showScoreResult();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.d("FollowReadFragment", "submitMaterial,onFailure: ");
            }
        });
        // Logged as soon as the request is queued, not when the server answers.
        LogHelper.logEvent("upload_audio", "playPage", "chivoxEngine", "", "", "录音分数:" + score, "audioType:" + extension);
    }

    /**
     * Same endpoint, but it sends only the path and duration; on success the recording is played
     * back straight away with no score view.
     */
    public void sendMaterialNoScore() {
        double duration_s = DurationUtils.toSeconds(duration, 1000, 2);
        HttpRequestClient.sendPostRequest("v1/childCamp/submitMaterial", new SubmitMaterialNoScoreParams(campId, courseId, courseTask.getId(), recordPath, duration_s), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                record_view.hidePopup();
                record_view.play();
                Log.d("FollowReadFragment", "submitMaterial,onSuccess: ");
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.d("FollowReadFragment", "submitMaterial,onFailure: ");
            }
        });
    }

    private void showScoreResult() {
        // The tips view is shown even when no follow config is available.
        score_tips_view.setVisibility(View.VISIBLE);
        final AudioConfigDataBean.FollowBean follow = ConfigDataManager.getInstance().getFollowConfig();
        // With no feedback config, the score display is skipped and the recording plays at once.
        if (follow == null) {
            record_view.play();
            return;
        }
        // Defaults to 10 when nothing was scored, which falls in the lowest feedback band.
        int score = 10;
        if (scoreData != null) {
            score = scoreData.getResult().getOverall();
            List<ChiVoiceScoreData.ResultBean.DetailsBean> dbs = scoreData.getResult().getDetails();
            // Detail i colours lyric line i, with scores below 40, below 70, and 70 or more each
            // getting a colour; a detail score of 55, for example, gets the middle colour.
            if (dbs.size() != 0) {
                lrcHelper.reset();
                for (int i = 0; i < dbs.size(); i++) {
                    ChiVoiceScoreData.ResultBean.DetailsBean db = dbs.get(i);
                    if (db.getScore() < 40) {
                        lrcHelper.highlightLine(i, R.color.color_666666);
                    } else if (db.getScore() < 70) {
                        lrcHelper.highlightLine(i, R.color.color_ff9600);
                    } else {
                        lrcHelper.highlightLine(i, R.color.color_1dd384);
                    }
                }
            }
        }

        String txt, url;
        // Bands are 0–10, 11–59, 60–79 and 80 or more; a score of 65, for example, fails the first
        // two checks and uses the ninety list.
        if (score < 11) {
            AudioConfigDataBean.SpeechConfigBean cfg = follow.getThirtyList();
            txt = cfg.getText();
            url = cfg.getUrl();
        } else if (score < 60) {
            AudioConfigDataBean.SpeechConfigBean cfg = follow.getSixtyList();
            txt = cfg.getText();
            url = cfg.getUrl();
        } else if (score < 80) {
            AudioConfigDataBean.SpeechConfigBean cfg = follow.getNinetyList();
            txt = cfg.getText();
            url = cfg.getUrl();
        } else {
            AudioConfigDataBean.SpeechConfigBean cfg = follow.getHundredList();
            txt = cfg.getText();
            url = cfg.getUrl();
        }
        // When the feedback finishes, the child's recording is played; the null check covers a
        // view that was unbound in the meantime.
        view_voice_score.showScoreAndPlay(score, txt, url, new VoiceScoreView.ScoreListener() {
            @Override
            public void onFinished() {
                if (record_view != null) {
                    record_view.play();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a finishing activity stops playback and cancels recording, so an ordinary pause
        // leaves both running.
        if (activity.isFinishing()) {
            record_view.stopPlayback();
            record_view.cancelRecording();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in initView; without this the singleton would keep calling a
        // fragment whose views have been cleared.
        PlayManager.getInstance().removeListener(playStateListener);
    }

    @Override
    public void onClick(View v) {
        // Replay stops the recording's playback, hides the score views, disables RecordView and
        // reloads the media; the completion state later resets RecordView.
        if (v.getId() == R.id.replay_tv) {// Replay
            record_view.stopPlayback();
            score_tips_view.setVisibility(View.GONE);
            view_voice_score.dismiss();
            record_view.disable();
            loadMedia(false);
            trackPlayEvent("followAndReadReplay");
        }
    }
}
