/*
 * Plays one media stream and, as its position passes each question's time mark, pauses it and asks
 * that question, scoring the child against a robot opponent. initView reads the task, the robot
 * and the robot's answers from the arguments, registers playStatusListener and starts playback
 * from 0. Status 1 from the player starts progressRunnable, which polls the position once a second
 * and opens showExercisesDialog for the next due question. Each answer updates myScore,
 * competitorScore and correctCount, and the analysis dialog's next button resumes playback.
 * questionIndex is the shared cursor through extList; status 4 hands both scores to finishListener
 * and reports the question count and correct count to the activity's play helper.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotAnswerListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.dialog.PkExercisesDialog;
import com.cyrabex.hexiaoyu.ui.dialog.VideoAnswerAnalysisDialog;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 闯关答题
 */
public class PkFragment extends BaseFragment {
    public String TAG="PkFragment";
    @BindView(R.id.my_score_tv)
    TextView my_score_tv;
    @BindView(R.id.competitor_score_tv)
    TextView competitor_score_tv;
    @BindView(R.id.my_head_iv)
    ImageView my_head_iv;
    @BindView(R.id.competitor_head_iv)
    ImageView competitor_head_iv;
    @BindView(R.id.root_view)
    ViewGroup root_view;
    @BindView(R.id.video_view)
    VideoViewCell video_view;
    @BindView(R.id.topbarview)
    TopBarView topbarview;

    /**
     * Supplies the media URL, the task id and the question list; when it is null initView stops
     * before touching the player.
     */
    private CourseTaskDetailPoBean taskDetail;
    private RobotBean robotBean;
    /**
     * Robot answers, read by question position; the entry at position - 1 decides whether the
     * robot scores.
     */
    private RobotAnswerListBean answerListBean;
    /**
     * The task's questions, asked strictly in list order; each entry's getLongExtendContent is
     * compared with the playback position in whole seconds.
     */
    private List<CourseTaskDetailExtBean> extList = new ArrayList<>();

    private int myScore;// 我

    private int competitorScore; // 机器人
    /**
     * Number of correct answers, reported together with extList.size() when status 4 arrives.
     */
    private int correctCount;
    /**
     * Number of questions already asked, which is also the index of the next one in extList; reset
     * to 0 only when playback starts from 0.
     */
    private int questionIndex;
    private FinishListener finishListener;

    /**
     * Bound to the looper of the thread that constructs the fragment; progressRunnable runs on it,
     * and removeCallbacksAndMessages(null) clears every pending post at once.
     */
    private Handler handler = new Handler();

    /**
     * Kept so that a later status 1, after a successful retry, can dismiss it.
     */
    private MediaFailDialog mediaFailDialog;

    /**
     * The bundle keys here must match the ones initView reads back.
     */
    public static PkFragment newInstance(CourseTaskDetailPoBean taskDetailBean,
        RobotBean robotBean, RobotAnswerListBean answerListBean) {
        PkFragment fragment = new PkFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseTaskDetailPoBean", taskDetailBean);
        bundle.putSerializable("robotBean", robotBean);
        bundle.putSerializable("answerListBean", answerListBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments()
                .getSerializable("CourseTaskDetailPoBean");
            robotBean = (RobotBean) getArguments().getSerializable("robotBean");
            answerListBean = (RobotAnswerListBean) getArguments()
                .getSerializable("answerListBean");
            // Cleared first so that running initView again does not append the questions twice.
            extList.clear();
            extList.addAll(taskDetail.getCourseTaskDetailExtList());
        }
        // Without a task there is nothing to play, so the player listener is not registered
        // either.
        if (taskDetail == null) {
            return;
        }
        // setupPlayer registers the listener before loadAvatars ends in playAudio(0), so the first
        // state change is not missed.
        setupPlayer();
        loadAvatars();
    }

    /**
     * position is questionIndex after it has been incremented, so the first question arrives as 1.
     * A correct answer at position extList.size() adds totalScore instead of score.
     */
    private void showExercisesDialog(final int position, final CourseTaskDetailExtBean extBean) {
        Log.d(TAG, "showDialog: "+position );
        // A result that would arrive after the activity finishes opens nothing, and playback stays
        // paused.
        if (activity.isFinishing()) return;
        PkExercisesDialog dialog = PkExercisesDialog
            .newInstance(activity, extBean, myScore, extList.size(), position);
        dialog.show(getChildFragmentManager(), "");
        dialog.setResultListener(new PkExercisesDialog.ResultListener() {
            @Override
            public void onResult(boolean isSuccess, int score, int totalScore) {
                if (isSuccess) {
                    // correctCount counts only successes, whatever points the answer earned.
                    correctCount++;
                    // Example: with score 10 and totalScore 30, a correct answer adds 30 at
                    // position size and 10 anywhere else.
                    myScore = myScore + ((position == extList.size()) ? totalScore : score);
                }
                // The robot gains points only when the robot list has an entry at position - 1
                // and its recorded answer there is "Y". Otherwise its score is unchanged.
                if (position - 1 < answerListBean.getRobotAnswerList().size() && TextUtils
                    .equals(answerListBean.getRobotAnswerList().get(position - 1).getAnswerFlag(), "Y")) {
                    competitorScore = competitorScore + (
                        (position == extList.size()) ? totalScore : score);
                }
                my_score_tv.setText(myScore + "");
                competitor_score_tv.setText(competitorScore + "");
                // Playback stays paused until the child taps next in the analysis dialog, which
                // calls start on the shared player.
                VideoAnswerAnalysisDialog.show(activity, extBean)
                    .setOnNectClickListener(new VideoAnswerAnalysisDialog.OnNextClickListener() {
                        @Override
                        public void onNextClick() {
                            PlayManager.getInstance().start();
                        }
                    });
            }
        });
    }

    /**
     * 加载头像
     */
    private void loadAvatars() {
        GetBabyInfoBean babyInfo = UserManager.getInstance().getBabyInfo();
        //宝贝头像
        if (TextUtils.isEmpty(babyInfo.getHeadImage())) {
            if (!TextUtils.isEmpty(babyInfo.getSex())) {
                my_head_iv.setImageResource(
                    TextUtils.equals(babyInfo.getSex(), "male") == true ?
                        R.mipmap.ic_boy_default : R.mipmap.ic_girl_default);
            } else {
                my_head_iv.setImageResource(R.mipmap.ic_boy_default);
            }
        } else {
            ImageLoader2.loadImage(my_head_iv, UserManager.getInstance().getBabyInfo().getHeadImage());
        }
        //头像
        ImageLoader2.loadImage(competitor_head_iv, robotBean.getHeadImage());

        // Playback begins only after both avatars are set.
        playAudio(0);
    }

    /**
     * An empty extendAudioUrl changes nothing: no loading is shown and nothing plays. Starting at
     * 0 resets questionIndex so questions are asked again from the first; resuming from a saved
     * time keeps it, so answered questions are not repeated.
     */
    private void playAudio(long startTime) {
        String extendAudioUrl = taskDetail.getExtendAudioUrl();
        if (!TextUtils.isEmpty(extendAudioUrl)) {
            showLoading(root_view);
            Log.d(TAG, "mediaUrl--->"+extendAudioUrl);
            video_view.playFrom(extendAudioUrl, startTime);
            if (startTime == 0) {
                questionIndex = 0;
            }
        }
    }

    private void setupPlayer() {
        PlayManager.getInstance().addListener(playStatusListener);
        hideActivityBars();
        adjustTopBarMargin();
        FontUtils.applyLanting(competitor_score_tv);
        FontUtils.applyLanting(my_score_tv);
        topbarview.setFullVideoBackIcon();
    }

    public void hideActivityBars() {
        PlayActivity pa = (PlayActivity) activity;
        if (pa != null) {
            pa.applyTheme();
        }
    }

    /**
     * Pushes the top bar below the status bar. If the bar's layout params are not RelativeLayout
     * params, the cast throws, the trace is printed and the margin stays unchanged; a height of 0
     * also leaves it unchanged.
     */
    private void adjustTopBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview
                    .getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    // 每秒检查播放进度，到达题目时间点时暂停并弹出答题框
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Both guards return before reposting, so polling stops for good when there are no
            // questions or all of them have been asked.
            if (extList.size() == 0) {
                Log.d(TAG, "run: extList no data");

                return;
            }
            if (questionIndex >= extList.size()) {
                Log.d(TAG, "run: mQuesttionIndex");

                return;
            }

            // Posted before the check so that polling continues while no mark is reached; when one
            // is reached, removeCallbacksAndMessages below cancels this post.
            handler.postDelayed(this, 1000);

            long now = PlayManager.getInstance().getCurrentPosition();
            // Converts milliseconds to whole seconds: 12500 ms gives 12, so a question marked at
            // 12 fires on this tick.
            int nowInt = (int) (now / 1000);
            // Only the entry at questionIndex is tested, and the break means at most one question
            // opens per tick.
            for (int i = questionIndex; i < extList.size(); i++) {
                CourseTaskDetailExtBean extBean = extList.get(questionIndex);
                if (nowInt >= extBean.getLongExtendContent()) {
                    // Incremented before the dialog opens, so the first question is passed as
                    // position 1.
                    questionIndex++;
                    //  暂停播放
                    handler.removeCallbacksAndMessages(null);
                    if (PlayManager.getInstance().isPlaying()) {
                        PlayManager.getInstance().pause();
                    }
                    showExercisesDialog(questionIndex,extBean);
                    break;
                }
            }

        }
    };

    PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long timestamp, String mediaUrl, int status) {
            Log.d(TAG, "播放状态: " + status);

            // Status 1 starts polling after one second. After a question, polling resumes only
            // through another status 1, because the question path clears the handler.
            if (status == 1) {
                hideLoading();
                handler.postDelayed(progressRunnable, 1000);
                if (mediaFailDialog != null) {
                    mediaFailDialog.dismiss();
                }
            } else if (4 == status) {
                // Status 4 passes the final scores to finishListener, then reports the result if
                // the activity has a play helper.
                notifyFinish();
                if (activity != null && ((PlayActivity) activity).getPlayHelper() != null) {
                    ((PlayActivity) activity).getPlayHelper()
                        .reportResult(extList.size(), correctCount, taskDetail.getId());
                }
            } else if (6 == status) { //错误页面
                hideLoading();
                // The position is captured when the error arrives, so a retry resumes there
                // through playAudio and keeps questionIndex.
                final long savedTime = PlayManager.getInstance().getCurrentPosition();
                mediaFailDialog = MediaFailDialog.showWithPassOption(activity, true)
                    .setActionListener(new MediaFailDialog.ActionListener() {
                        @Override
                        public void onRetry() {
                            playAudio(savedTime);
                        }

                        @Override
                        public void onExit() {
                            // Exiting hands the current scores to finishListener without the
                            // play-helper report.
                            notifyFinish();
                        }
                    });
            } else if (7 == status) { //loading
                // Loading is not shown while the player is seeking.
                if (!PlayManager.getInstance().isSeeking()) {
                    showLoading(root_view);
                }
            } else if (8 == status) {
                hideLoading();
            }
        }
    };

    /**
     * With no listener set, the final scores are dropped.
     */
    private void notifyFinish() {
        if (finishListener != null) {
            finishListener.onFinish(myScore, competitorScore);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed here so that player callbacks no longer reach views that are being unbound.
        PlayManager.getInstance().removeListener(playStatusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending polls before stopping the shared player, so no queued tick runs after
        // this point.
        handler.removeCallbacksAndMessages(null);
        PlayManager.getInstance().stop();
        Log.d(TAG, "onDestroy");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Receives the child's final score and the robot's final score.
     */
    public interface FinishListener {
        void onFinish(int myScore, int competitorScore);
    }
}
