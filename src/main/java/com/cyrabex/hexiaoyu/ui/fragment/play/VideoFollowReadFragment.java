/*
 * Runs one video follow-read task: it plays the task's media, then shows either a choice-answer
 * dialog or a recording panel, scores the learner's voice and moves on to the next task. onCreate
 * reads the arguments that newInstance stored. getLayoutId picks the layout and sets fullScreen.
 * initView then wires the top bar, the RecordPopViewHelper and the PlayManager listener, and
 * starts playback at position 0. Playback states arrive through mediaListener, which drives the
 * loading view, the replay icon and the failure dialog. Every exit to the next task calls
 * nextListener.onNext with this fragment's tag, the task id and the sort value.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.RecordPopViewHelper;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.ChiVoiceScoreData;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.dialog.VideoInteractDialog;
import com.cyrabex.hexiaoyu.ui.dialog.VideoReadAnswerDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.play.VoiceScoreView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;

public class VideoFollowReadFragment extends NextFragment implements View.OnClickListener {

    @BindView(R.id.rool_layout)
    RelativeLayout rool_layout;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topBarViewWithProgress;
    @BindView(R.id.video_view)
    VideoViewCell video_view;
    @BindView(R.id.replay_iv)
    View replay_iv;
    @BindView(R.id.view_voice_score)
    VoiceScoreView view_voice_score;


    /**
     * Set only in getLayoutId and read by setupTopBar and adjustReplayButton, so getLayoutId must
     * run before those two.
     */
    private boolean fullScreen;
    /**
     * Remembers the last non-empty URL that was handed to the video view.
     */
    private String mediaUrl;
    private CourseTaskDetailPoBean taskDetail;
    /**
     * Top-bar progress, in the 0 to 100 range declared in newInstance.
     */
    private int progress;
    private long campId;
    private long courseId;
    /**
     * Built once on the first non-passing recording and reused on later attempts.
     */
    private VideoInteractDialog interactDialog;
    /**
     * Replaced each time playback completes on a "choice" task.
     */
    private VideoReadAnswerDialog answerDialog;
    /**
     * Kept so that a later playing state can dismiss an open failure dialog.
     */
    private MediaFailDialog mediaFailDialog;

    /**
     * The latest score from a recording, or null until the first score arrives. It feeds both the
     * score view and the total accumulated on the activity.
     */
    private ChiVoiceScoreData voiceScoreData;
    /**
     * Created in setupTopBar, which initView skips when taskDetail is null.
     */
    private RecordPopViewHelper readController;

    /**
     * campId and courseId are unboxed by putLong, so they must not be null.
     */
    public static VideoFollowReadFragment newInstance(CourseTaskDetailPoBean taskDetatil, Long campId, Long courseId,
                                                      @IntRange(from = 0, to = 100) int progress) {
        VideoFollowReadFragment fragment = new VideoFollowReadFragment();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", taskDetatil);
        args.putInt("progress", progress);
        args.putLong("campId", campId);
        args.putLong("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default and taskDetail stays null.
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
            campId = getArguments().getLong("campId", 0);
            courseId = getArguments().getLong("courseId", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        // Needs taskDetail from the arguments. Only an extend value of exactly "fullScreen"
        // selects the full-screen layout; any other value, including null, selects the normal one.
        if (TextUtils.equals("fullScreen", taskDetail.getExtend())) {
            fullScreen = true;
            return R.layout.fragment_video_follow_read_full;
        } else {
            fullScreen = false;
            return R.layout.fragment_video_follow_read;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // On API 23 and above the activity theme is applied and the top bar is moved below the
        // status bar. Older versions skip both steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            prepareActivity();
            applyStatusBarMargin();
        }
        // With no task, no listeners are attached and nothing plays.
        if (taskDetail == null) {
            return;
        }
        topBarViewWithProgress.setProgress(progress);
        setupTopBar();
        setupListeners();
        playMedia(0);
    }


    /**
     * Shows loading over the root layout and hides the recording panel and replay icon before
     * starting. An empty URL leaves the loading view up and starts no playback. pos is passed
     * straight to the video view: 0 for a fresh start, or the captured player position on retry.
     */
    private void playMedia(long pos) {
        showLoading(rool_layout);
        hideReplay();
        String mediaUrl = taskDetail.getMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            Log.d("VideoFollowReadFragment", "mediaUrl--->" + mediaUrl);
            this.mediaUrl = mediaUrl;
            video_view.playFrom(mediaUrl, pos);
        }
    }


    private void prepareActivity() {
        // The host must be a PlayActivity, because the cast throws otherwise.
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            activity.applyTheme();
        }
    }

    /**
     * 适配全面屏
     */
    private void applyStatusBarMargin() {
        int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusHeight > 0) {
            // The cast assumes the top bar sits in a RelativeLayout. If it does not, the exception
            // is caught and the margin is left unchanged.
            try {
                ((RelativeLayout.LayoutParams) topBarViewWithProgress.getLayoutParams()).topMargin = statusHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupTopBar() {
        readController = new RecordPopViewHelper(activity, rool_layout, taskDetail, campId, courseId);
        // The white back icon is the default, and the full-video icon replaces it in the
        // full-screen layout.
        topBarViewWithProgress.setBackIcon(R.mipmap.icon_back_white);
        if (fullScreen) {
            topBarViewWithProgress.setBackIcon(R.mipmap.icon_back_full_video);
        }
    }

    private void setupListeners() {
        replay_iv.setOnClickListener(this);
        readController.setListener(new RecordPopViewHelper.Listener() {
            @Override
            public void onNext(boolean result) {
                // Repeated fast calls are dropped by the throttle.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                replay_iv.setVisibility(View.VISIBLE);
                // A passing result, or an other-sound-show flag of "N", advances straight to the
                // next task. For example, result false with any other flag value opens the
                // interact dialog instead.
                if (result || TextUtils.equals("N", taskDetail.getOtherSoundShow())) {
                    // Without a nextListener nothing advances, but the interact dialog is still
                    // skipped.
                    if (nextListener != null) {
                        hideReplay();
                        nextListener.onNext("VideoFollowReadFragment", taskDetail.getId(), taskDetail.getSort());
                    }
                    return;
                }
                if (interactDialog == null) {
                    interactDialog = VideoInteractDialog.newInstance(taskDetail)
                            .setListener(new VideoInteractDialog.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    if (nextListener == null) {
                                        return;
                                    }
                                    // Score is added to the activity only once a recording has
                                    // been scored. The overall value is passed twice, followed by
                                    // tone, fluency speed and fluency overall.
                                    if (voiceScoreData != null) {
                                        PlayActivity activity = (PlayActivity) VideoFollowReadFragment.this.activity;
                                        ChiVoiceScoreData.ResultBean resultBean = voiceScoreData.getResult();
                                        activity.accumulateScore(resultBean.getOverall(),
                                                resultBean.getOverall(), resultBean.getTone(), resultBean.getFluency().getSpeed(),
                                                resultBean.getFluency().getOverall());
                                    }
                                    hideReplay();
                                    nextListener.onNext("VideoFollowReadFragment", taskDetail.getId(), taskDetail.getSort());
                                }
                            });
                }
                // Acts as a toggle: a dialog that is already added is dismissed, otherwise it is
                // shown.
                if (interactDialog.isAdded()) {
                    interactDialog.dismiss();
                } else {
                    interactDialog.show(getChildFragmentManager(), "");
                }
            }

            @Override
            public void onRecordFinished() {
                view_voice_score.dismiss();
            }

            @Override
            public void onReplay() {
                // Same steps as a replay-icon click, but without the tracking event.
                readController.pauseRecord();
                view_voice_score.dismiss();
                playMedia(0);
            }

            @Override
            public void onRecordStart() {
                // During recording the replay icon and the back button are disabled. onRecordEnd
                // turns them back on.
                replay_iv.setOnClickListener(null);
                topBarViewWithProgress.setBackEnable(false);
            }

            @Override
            public void onRecordEnd() {
                // Guards against this callback arriving after the views were unbound.
                if (replay_iv != null) {
                    replay_iv.setOnClickListener(VideoFollowReadFragment.this);
                    topBarViewWithProgress.setBackEnable(true);
                }
            }

            @Override
            public void onScoreReceived(ChiVoiceScoreData data) {
                voiceScoreData = data;
                showVoiceScore();
            }
        });
        // Removed again in onDestroyView, and in onPause when the activity is finishing.
        PlayManager.getInstance().addListener(mediaListener);
    }

    /**
     * Without a follow config, recording resumes with no score shown. The score defaults to 10
     * when no data exists. Buckets are: below 11 uses the thirty config, 11 to 59 the sixty
     * config, 60 to 79 the ninety config, and 80 or above the hundred config. For example, an
     * overall of 65 picks the ninety text and audio.
     */
    private void showVoiceScore() {
        AudioConfigDataBean.FollowBean followBean = ConfigDataManager.getInstance().getFollowConfig();
        int score = voiceScoreData != null ? voiceScoreData.getResult().getOverall() : 10;
        if (followBean == null) {
            readController.resumeRecord();
        } else {
            String text = null;
            String audio = null;
            if (score < 11) {
                AudioConfigDataBean.SpeechConfigBean thirtyList = followBean.getThirtyList();
                text = thirtyList.getText();
                audio = thirtyList.getUrl();
            } else if (score < 60) {
                AudioConfigDataBean.SpeechConfigBean sixtyList = followBean.getSixtyList();
                text = sixtyList.getText();
                audio = sixtyList.getUrl();
            } else if (score < 80) {
                AudioConfigDataBean.SpeechConfigBean ninetyList = followBean.getNinetyList();
                text = ninetyList.getText();
                audio = ninetyList.getUrl();
            } else {
                AudioConfigDataBean.SpeechConfigBean hundredList = followBean.getHundredList();
                text = hundredList.getText();
                audio = hundredList.getUrl();
            }
            // Recording resumes only after the score view reports that it has finished.
            view_voice_score.showScoreAndPlay(score, text, audio,  new VoiceScoreView.ScoreListener() {
                @Override
                public void onFinished() {
                    readController.resetScoreView();
                    readController.resumeRecord();
                }
            });
        }
    }

    private void adjustReplayButton() {
        // Runs only in the normal layout, and only while the record panel content is not already
        // shown.
        if (!fullScreen && !readController.isContentShown()) {
            replay_iv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (replay_iv == null) {
                        return;
                    }
                    int[] location = new int[2];
                    replay_iv.getLocationOnScreen(location);
                    int replayHeight = replay_iv.getHeight();

                    // screenY is the record panel's screen position reported by readController. An
                    // icon whose bottom reaches it is treated as covered.
                    int screenY = readController.getScreenY();

                    if (location[1] + replayHeight >= screenY) {
                        // The icon is raised by the overlap plus 20 pixels. For example, an icon
                        // top at 1500 with height 100 against a screenY of 1550 gives dY = 70. The
                        // margin is added, so repeated calls keep raising it.
                        int dY = location[1] + replayHeight - screenY + 20;
                        Log.d("VideoFollowReadFragment", "被挡住, 则播放图标往上挪:" + dY);
                        // The cast assumes the replay icon's parent is a FrameLayout.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) replay_iv.getLayoutParams();
                        params.bottomMargin += dY;
                        replay_iv.setLayoutParams(params);
                    }
                }
            }, 550);
        }
    }

    private void hideReplay() {
        // Hiding the replay icon always hides the recording panel as well.
        readController.hide();
        if (replay_iv != null && replay_iv.getVisibility() == View.VISIBLE) {
            replay_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleanup happens only when the activity is finishing. An ordinary pause keeps playback
        // and the listener running.
        if (activity.isFinishing()) {
            PlayManager.getInstance().stop();
            readController.pauseRecord();
            readController.hide();
            PlayManager.getInstance().removeListener(mediaListener);
            if (answerDialog != null) {
                answerDialog.stopAudio();
            }
            readController.hide();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops recording and unregisters the listener. Playback itself is stopped in onDestroy.
        super.onDestroyView();
        readController.pauseRecord();
        readController.hide();
        PlayManager.getInstance().removeListener(mediaListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayManager.getInstance().stop();
        Log.d("VideoFollowReadFragment", "onDestroy");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.replay_iv) {
            readController.pauseRecord();
            view_voice_score.dismiss();
            playMedia(0);
            trackPlayEvent("videoAndReadReplay");
        }
    }

    PlayStateListener mediaListener = new PlayStateListener() {
        // state 1: playing, 4: completed, 6: failed, 7: buffering, 8: stopped
        @Override
        public void onStateChanged(long time, String url, int state) {
            // State 1 clears the loading view, the replay controls and any failure dialog.
            if (state == 1) {
                hideLoading();
                hideReplay();
                if (mediaFailDialog != null) {
                    mediaFailDialog.dismiss();
                }
            } else if (4 == state) {
                // On a "choice" task, a right or wrong answer both advance to the next task, while
                // closing the dialog replays from the start.
                if (TextUtils.equals("choice", taskDetail.getExtraExtendType())) {
                    answerDialog = VideoReadAnswerDialog.newInstance(activity, taskDetail);
                    answerDialog.setListener(new VideoReadAnswerDialog.ResultListener() {
                        @Override
                        public void onResult(boolean right) {
                            if (nextListener != null) {
                                nextListener.onNext("VideoFollowReadFragment", taskDetail.getId(), taskDetail.getSort());
                            }
                        }

                        @Override
                        public void onClose() {
                            playMedia(0);
                        }
                    });
                } else {
                    // Any other task shows the recording panel and the replay icon, then checks
                    // whether the panel covers the icon.
                    readController.show();
                    replay_iv.setVisibility(View.VISIBLE);
                    adjustReplayButton();
                }
            } else if (6 == state) {
                hideLoading();
                // The position is captured before the dialog opens, so Retry resumes from the
                // point of failure.
                final long position = PlayManager.getInstance().getCurrentPosition();
                mediaFailDialog = MediaFailDialog.show(activity).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        playMedia(position);
                    }

                    @Override
                    public void onExit() {
                        if (nextListener != null) {
                            nextListener.onNext("VideoFollowReadFragment", taskDetail.getId(), taskDetail.getSort());
                        }
                    }
                });
            } else if (7 == state) {
                // While seeking, buffering does not show the loading view.
                if (!PlayManager.getInstance().isSeeking()) {
                    showLoading(rool_layout);
                }
            } else if (8 == state) {
                hideLoading();
            }
        }

    };
}
