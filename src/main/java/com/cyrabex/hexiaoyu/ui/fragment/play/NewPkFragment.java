/*
 * Runs one round of a scored match between the child and a robot opponent: it may play a media
 * clip, then shows a run of question dialogs and keeps a running score for both sides. initView
 * reads the task, position, robot and robot answers from the arguments. setupViews then registers
 * the playback listener, and showPlayers draws the avatars and scores and starts the clip. When
 * playback reports state 4, or there is no clip, showQuestion counts the cards and opens the
 * dialog that matches the task's extra type. Each answer updates the scores kept in
 * PkSessionFlow's shared fields, then either opens the next card or calls reportResult, which
 * hands the total and correct counts to the finish listener.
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
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.helper.popup.PkSessionFlow;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotAnswerListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaCharaterDialog;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.dialog.PkWordsAndPicDialog;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

import java.util.Collections;
import java.util.List;

public class NewPkFragment extends BaseFragment {


    @BindView(R.id.root_view)
    ViewGroup root_view;
    @BindView(R.id.topbarview)
    TopBarView topbarview;

    /**
     * Kept so the answer callback can dismiss the dialog before opening the next card;
     * onDestroyView also dismisses this one.
     */
    private PkWordsAndPicDialog wordsAndPicDialog;
    private MediaCharaterDialog mediaCharacterDialog;

    @BindView(R.id.my_score_tv)
    TextView my_score_tv;
    @BindView(R.id.competitor_score_tv)
    TextView competitor_score_tv;

    @BindView(R.id.my_head_iv)
    ImageView my_head_iv;
    @BindView(R.id.competitor_head_iv)
    ImageView competitor_head_iv;

    @BindView(R.id.video_view)
    VideoViewCell video_view;

    /**
     * Index of this round's entry in the task list; it also selects the robot's answer entry used
     * for scoring.
     */
    private int position;
    /**
     * Number of cards summed over every task entry by showQuestion(true); reported to the finish
     * listener.
     */
    private int totalCount;
    private int correctCount;

    public String tag = "PkFragment";

    private CourseTaskDetailPoBean courseTaskDetailPo;
    private CourseTaskDetailExtBean currentTaskDetail;
    private List<CourseTaskDetailExtBean> taskExtList;
    private RobotAnswerListBean robotAnswerList;
    private Handler handler = new Handler();
    public String wordsAndPicType = "wordsAndPic";
    public String mediaCharacterType = "mediaCharacter";

    private PkFinishListener finishListener;
    private RobotBean robotBean;
    /**
     * Index of the card now shown within taskExtList; it is reset to 0 on each showQuestion(true).
     */
    private int currentIndex = 0;
    /**
     * Running card number counted across all entries, starting at 1; each dialog receives it
     * together with totalCount.
     */
    private int sortIndex = 1;

    /**
     * The Bundle keys written here must match the keys initView reads back.
     */
    public static NewPkFragment newInstance(CourseTaskDetailPoBean courseTaskDetailPoBean, int position,
                                            RobotBean robotBean, RobotAnswerListBean robotAnswerListBean) {
        Bundle args = new Bundle();
        NewPkFragment fragment = new NewPkFragment();
        args.putSerializable("courseTaskDetailPoBean", courseTaskDetailPoBean);
        args.putInt("position", position);
        args.putSerializable("robotBean", robotBean);
        args.putSerializable("answerListBean", robotAnswerListBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            courseTaskDetailPo = (CourseTaskDetailPoBean) getArguments().getSerializable("courseTaskDetailPoBean");
            robotBean = (RobotBean) getArguments().getSerializable("robotBean");
            robotAnswerList = (RobotAnswerListBean) getArguments().getSerializable("answerListBean");
            position = getArguments().getInt("position", 0);
        }
        // Without the task object nothing is set up: no listener is registered and no views or
        // playback start.
        if (courseTaskDetailPo == null) {
            return;
        }
        // position must be a valid index into the task list, or get throws.
        currentTaskDetail = courseTaskDetailPo.getCourseTaskDetailExtList().get(position);
        taskExtList = currentTaskDetail.getCourseTaskDetailExtraExtList();
        setupViews();
        showPlayers();
    }

    private void showPlayers() {
        GetBabyInfoBean babyInfoBean = UserManager.getInstance().getBabyInfo();
        // When there is no avatar URL, the boy image is used for "male" and when sex is empty, and
        // the girl image for any other sex value.
        if (TextUtils.isEmpty(babyInfoBean.getHeadImage())) {
            if (!TextUtils.isEmpty(babyInfoBean.getSex())) {
                my_head_iv.setImageResource(
                        TextUtils.equals(babyInfoBean.getSex(), "male") ?
                                R.mipmap.ic_boy_default : R.mipmap.ic_girl_default);
            } else {
                my_head_iv.setImageResource(R.mipmap.ic_boy_default);
            }
        } else {
            ImageLoader2.loadImage(my_head_iv, UserManager.getInstance().getBabyInfo().getHeadImage());
        }
        ImageLoader2.loadImage(competitor_head_iv, robotBean.getHeadImage());
        // Scores are read from PkSessionFlow's class-level fields, so every fragment instance
        // shows the same running totals.
        my_score_tv.setText("" + PkSessionFlow.userScore);
        competitor_score_tv.setText("" + PkSessionFlow.robotScore);
        playMediaAt(0);
    }

    /**
     * With no clip URL the round goes straight to the first card; otherwise the cards wait until
     * the listener sees state 4.
     */
    private void playMediaAt(long pos) {
        String mediaUrl = currentTaskDetail.getExtendMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            showLoading(root_view);
            Log.d(tag, "mediaUrl--->" + mediaUrl);
            video_view.playFrom(mediaUrl, pos);
        } else {
            showQuestion(true);
        }
    }


    private void setupViews() {
        // view_blank stays hidden until a question dialog opens, at which point showQuestion makes
        // it visible.
        rootView.findViewById(R.id.view_blank).setVisibility(View.GONE);
        // The listener is added before showPlayers starts playback, so the first state changes
        // reach it.
        PlayManager.getInstance().addListener(playStateListener);
        notifyPlayActivity();
        adjustTopBarMargin();
        FontUtils.applyLanting(competitor_score_tv);
        FontUtils.applyLanting(my_score_tv);
        topbarview.setFullVideoBackIcon();
    }

    /**
     * reset 内部状态
     */
    private void showQuestion(boolean reset) {
        // With no cards nothing opens and the finish listener is never called.
        if (taskExtList == null || taskExtList.size() == 0) {
            return;
        }
        // Each entry adds min(longExtendContent, card count), and entries before position also
        // advance sortIndex. Example: entries (3 of 5 cards) and (4 of 2 cards) at position 1 give
        // totalCount 3+2=5 and sortIndex 1+3=4.
        if (reset) {
            currentIndex = 0;
            // 计算卡片总数
            for (int index = 0; index < courseTaskDetailPo.getCourseTaskDetailExtList().size(); index++) {
                CourseTaskDetailExtBean taskDetailExtBean = courseTaskDetailPo.getCourseTaskDetailExtList().get(index);
                if (TextUtils.equals(taskDetailExtBean.getExtend(), "Y")) {
                    // Entries flagged "Y" get their card list shuffled in place before counting.
                    Collections.shuffle(taskDetailExtBean.getCourseTaskDetailExtraExtList());
                }
                if (taskDetailExtBean.getLongExtendContent() > taskDetailExtBean.getCourseTaskDetailExtraExtList().size()) {
                    totalCount += taskDetailExtBean.getCourseTaskDetailExtraExtList().size();
                    if (index < position) {
                        sortIndex += taskDetailExtBean.getCourseTaskDetailExtraExtList().size();
                    }
                } else {
                    //卡片总数
                    totalCount += taskDetailExtBean.getLongExtendContent();
                    if (index < position) {
                        sortIndex += taskDetailExtBean.getLongExtendContent();
                    }
                }
            }
        }


        // Only the two known extra types open a dialog; any other type leaves the screen without a
        // question.
        if (TextUtils.equals(currentTaskDetail.getExtraType(), wordsAndPicType)) {
            wordsAndPicDialog = PkWordsAndPicDialog.newInstance(taskExtList.get(currentIndex), totalCount, sortIndex);
            wordsAndPicDialog.show(getChildFragmentManager(), "");
            wordsAndPicDialog.setResultListener(new PkWordsAndPicDialog.ResultListener() {
                @Override
                public void onResult(boolean correct, int userScore, int robotScore) {
                    updateScore(correct, userScore, robotScore);
                    sortIndex++;
                    currentIndex++;
                    // The round ends after longExtendContent cards or when the list runs out.
                    // Example: longExtendContent 3 with 5 cards gives currentIndex 3 after the
                    // third answer, and 3 > 3 fails, so reportResult runs.
                    long longContent = currentTaskDetail.getLongExtendContent();
                    if (longContent > currentIndex) {
                        if (currentIndex < taskExtList.size()) {
                            // The open dialog is dismissed before showQuestion(false) creates the
                            // next one; the shared counters carry over.
                            wordsAndPicDialog.dismiss();
                            showQuestion(false);
                        } else {
                            reportResult();
                        }
                    } else {
                        reportResult();
                    }
                }
            });
            rootView.findViewById(R.id.view_blank).setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(currentTaskDetail.getExtraType(), mediaCharacterType)) {
            // Same flow as the words-and-pic branch, but the answer is scored through addScore
            // instead of updateScore.
            mediaCharacterDialog = MediaCharaterDialog.newInstance(taskExtList.get(currentIndex), totalCount, sortIndex);
            mediaCharacterDialog.show(getChildFragmentManager(), "");
            mediaCharacterDialog.setResultListener(new MediaCharaterDialog.ResultListener() {
                @Override
                public void onResult(boolean correct, int userScore, int robotScore) {
                    if (correct) {
                        correctCount++;
                    }
                    addScore(userScore, robotScore);
                    currentIndex++;
                    sortIndex++;
                    long longContent = currentTaskDetail.getLongExtendContent();
                    if (longContent > currentIndex) {
                        if (currentIndex < taskExtList.size()) {
                            mediaCharacterDialog.dismiss();
                            showQuestion(false);
                        } else {
                            reportResult();
                        }
                    } else {
                        reportResult();
                    }
                }
            });
            rootView.findViewById(R.id.view_blank).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The user gains points only on a correct answer; on the last entry the robotScore argument is
     * added instead of userScore.
     */
    private void updateScore(boolean correct, int userScore, int robotScore) {
        if (correct) {
            correctCount++;
            PkSessionFlow.userScore = PkSessionFlow.userScore +
                    (position != courseTaskDetailPo.getCourseTaskDetailExtList().size() - 1 ? userScore : robotScore);
        }

        // The robot scores only when its recorded answer at this position is "Y". The bound
        // position < size covers every answer entry, the last included.
        if (position < robotAnswerList.getRobotAnswerList().size() &&
                TextUtils.equals(robotAnswerList.getRobotAnswerList().get(position).getAnswerFlag(), "Y")) {
            // Robot points split 100 over the entries. Example: with 4 entries, earlier positions
            // add 100/4=25; the last position adds 100 - userScore*3, so userScore 25 gives 25 and
            // the total reaches 100.
            int userAverageScore = 100 / courseTaskDetailPo.getCourseTaskDetailExtList().size();
            int robotAverageScore = 100 - userScore * (courseTaskDetailPo.getCourseTaskDetailExtList().size() - 1);
            PkSessionFlow.robotScore = PkSessionFlow.robotScore + (position
                    == courseTaskDetailPo.getCourseTaskDetailExtList().size() - 1 ? robotAverageScore : userAverageScore);
        }
        // The views are checked for null because the answer callback can arrive after unbind has
        // cleared them.
        if (my_score_tv != null) {
            my_score_tv.setText("" + PkSessionFlow.userScore);
        }
        if (competitor_score_tv != null) {
            competitor_score_tv.setText("" + PkSessionFlow.robotScore);
        }
    }

    private MediaFailDialog mediaFailDialog;
    /**
     * Drives the round from PlayManager state codes; it is added in setupViews and removed in
     * onDestroyView.
     */
    PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long pos, String mediaUrl, int state) {
            Log.d(tag, "播放状态: " + state);
            // Events for any other media URL are ignored, so only this round's clip affects the
            // screen.
            if (!TextUtils.equals(mediaUrl, currentTaskDetail.getExtendMediaUrl())) {
                return;
            }
            if (1 == state) {
                hideLoading();
                if (mediaFailDialog != null) {
                    mediaFailDialog.dismiss();
                }
            } else if (4 == state) {//播放完
                showQuestion(true);
            } else if (6 == state) {//播放失败

                hideLoading();
                // The position is captured at failure time, so Retry resumes from the same point
                // through playMediaAt.
                final long currentPosition = PlayManager.getInstance().getCurrentPosition();
                if (mediaFailDialog != null) {
                    mediaFailDialog.dismiss();
                }
                // Any earlier failure dialog is dismissed above, so only one is shown; Exit closes
                // the whole activity.
                mediaFailDialog = MediaFailDialog.showWithLabels(activity, "退出", "重试");
                mediaFailDialog.setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        playMediaAt(currentPosition);
                    }

                    @Override
                    public void onExit() {
                        activity.finish();
                    }

                });
            } else if (7 == state) {//加载中
                // While PlayManager is seeking, the loading indicator is not shown for state 7.
                if (!PlayManager.getInstance().isSeeking()) {
                    showLoading(root_view);
                }
            } else if (8 == state) {
                hideLoading();
            }

        }
    };

    /**
     * Unlike updateScore, the user's points are added whether or not the answer was correct, and
     * the robot uses the same 100-split rule as updateScore.
     */
    private void addScore(int userScore, int robotScore) {
        PkSessionFlow.userScore = PkSessionFlow.userScore + userScore;
        if (position < robotAnswerList.getRobotAnswerList().size() &&
                TextUtils.equals(robotAnswerList.getRobotAnswerList().get(position).getAnswerFlag(), "Y")) {
            int userAverageScore = 100 / courseTaskDetailPo.getCourseTaskDetailExtList().size();
            int robotAverageScore = 100 - userScore * (courseTaskDetailPo.getCourseTaskDetailExtList().size() - 1);
            PkSessionFlow.robotScore = PkSessionFlow.robotScore
                    + (position != courseTaskDetailPo.getCourseTaskDetailExtList().size() - 1 ? userAverageScore : robotAverageScore);
        }
        my_score_tv.setText("" + PkSessionFlow.userScore);
        competitor_score_tv.setText("" + PkSessionFlow.robotScore);
    }

    public void notifyPlayActivity() {

        // The host activity must be a PlayActivity; any other host makes this cast throw.
        PlayActivity xactivity = (PlayActivity) activity;
        if (xactivity != null) {
            xactivity.applyTheme();
        }
    }


    /**
     * 顶部栏下移状态栏的高度
     */
    private void adjustTopBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            // The cast only works when the top bar sits in a RelativeLayout; otherwise the
            // exception is printed and the margin stays unchanged.
            try {
                ((RelativeLayout.LayoutParams) topbarview.getLayoutParams()).topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * With no listener set, the result is dropped.
     */
    private void reportResult() {
        if (finishListener != null) {
            finishListener.onPkFinished(totalCount, correctCount);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed so later playback events cannot touch views that are gone.
        PlayManager.getInstance().removeListener(playStateListener);
        if (wordsAndPicDialog != null) {
            wordsAndPicDialog.dismissAllowingStateLoss();
        }
        if (mediaFailDialog != null) {
            mediaFailDialog.dismissAllowingStateLoss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Playback is stopped here, so the clip does not continue after the fragment is gone.
        PlayManager.getInstance().stop();
        Log.d(tag, "onDestroy");
    }

    public void setFinishListener(PkFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Called once per finished round with the card total and the number answered correctly.
     */
    public interface PkFinishListener {
        void onPkFinished(int total, int correctNum);
    }
}
