/*
 * Shows the follow-read result screen after a speaking exercise. bindData reads the task and
 * course-task beans from the arguments. When both are present, showScoreResult takes the hosting
 * PlayActivity's score detail, averages it over the number of evaluated rounds and picks one of
 * four score bands for the text, images, light animation and configured voice clip. It then fills
 * four rating bars and posts the score to the server. The back and again buttons pass control to
 * the inherited next listener or the replay listener. The audio player is created with the
 * fragment and released on destroy, or earlier once the activity is finishing.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.data.EndVoiceScoreDetailData;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SaveUserScoreParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.CustomRatingBar;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class FollowReadEndFragment extends NextFragment implements View.OnClickListener {

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.score_tv)
    TextView score_tv;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.head_tv)
    TextView head_tv;
    @BindView(R.id.ratingbar1)
    CustomRatingBar ratingbar1;
    @BindView(R.id.ratingbar2)
    CustomRatingBar ratingbar2;
    @BindView(R.id.ratingbar3)
    CustomRatingBar ratingbar3;
    @BindView(R.id.ratingbar4)
    CustomRatingBar ratingbar4;
    @BindView(R.id.again_tv)
    TextView again_tv;
    @BindView(R.id.back_tv)
    TextView back_tv;
    @BindView(R.id.light_anim_iv)
    ImageView light_anim_iv;

    public interface OnRePlayAgainListener {

        void onReplay();
    }

    private TaskDetaiBean taskDetail;
    private CourseTaskDetailPoBean courseTaskDetail;
    private OnRePlayAgainListener replayListener;

    /**
     * Plays the band's voice clip; there is one per fragment instance, released in onPause or
     * onDestroy.
     */
    private VideoPlayerManager audioPlayer;
    /**
     * Score detail taken from the activity; showScoreResult sets its count, and submitScore sends
     * it as JSON.
     */
    private EndVoiceScoreDetailData scoreData;

    /**
     * Creates the player before any view exists, so it is ready when showScoreResult runs from
     * initView.
     */
    public FollowReadEndFragment(){
        audioPlayer = new VideoPlayerManager();
    }

    public static FollowReadEndFragment newInstance(TaskDetaiBean taskDetaiBean, CourseTaskDetailPoBean courseTaskDetailPoBean) {
        FollowReadEndFragment fragment = new FollowReadEndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", taskDetaiBean);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetailPoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_read_end;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // The theme and the status-bar margin only apply on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            finishActivity();
            applyStatusBarMargin();
        }

        initTextViews();
        initClickListeners();
        // Unlike EndFragment, no light animation starts here; showScoreResult starts it only for
        // scores of 60 or more.
        bindData();
    }

    private void initTextViews() {
        topbarview.setTransparentStyle();
        FontUtils.applyFont(score_tv);
        FontUtils.applyFont(head_tv);

        // The four title views have no bound fields, so they are looked up from rootView only to
        // set their font.
        TextView title1_tv = (TextView) rootView.findViewById(R.id.title1_tv);
        FontUtils.applyFont(title1_tv);
        TextView title2_tv = (TextView) rootView.findViewById(R.id.title2_tv);
        FontUtils.applyFont(title2_tv);
        TextView title3_tv = (TextView) rootView.findViewById(R.id.title3_tv);
        FontUtils.applyFont(title3_tv);
        TextView title4_tv = (TextView) rootView.findViewById(R.id.title4_tv);
        FontUtils.applyFont(title4_tv);
    }

    private void startLightAnimation() {

        Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        light_anim_iv.startAnimation(rotateAnimation);
    }

    private void initClickListeners() {
        again_tv.setOnClickListener(this);
        back_tv.setOnClickListener(this);
    }

    public void finishActivity() {

        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        // A height of zero leaves the margin alone. If the top bar's layout params are not
        // RelativeLayout params, the cast fails, the error is printed and the margin stays
        // unchanged.
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindData() {

        if (getArguments() != null) {
            courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            taskDetail = (TaskDetaiBean) getArguments().getSerializable("TaskDetaiBean");
        }

        if (taskDetail != null) {
            if (!TextUtils.isEmpty(taskDetail.getTaskName())) {
                topbarview.setTitle(taskDetail.getTaskName());
                topbarview.setTextColor(getResources().getColor(R.color.white));
            }

            // The score screen is filled only when both beans are present; otherwise the views
            // keep their layout defaults.
            if (courseTaskDetail != null) {

                // A null or zero next task id counts as no next task, so the next button reads
                // "完成".
                if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0) {
                    back_tv.setText("完成");
                }

                showScoreResult();

            }

        }
    }

    private void showScoreResult() {

        PlayActivity playActivity = (PlayActivity) activity;
        AudioConfigDataBean.FollowBean followBean = ConfigDataManager.getInstance().getFollowConfig();

        scoreData = playActivity.getScoreDetail();
        // Zero evaluated rounds is treated as one, so the division below is never by zero.
        int num = playActivity.evaluatedCount == 0 ? 1 : playActivity.evaluatedCount;
        // Integer division truncates: a total of 179 over 2 rounds gives 89, which falls in the
        // 60–90 band.
        int score = scoreData.getScore() / num;
        // Passes the divisor used here into the score detail before submitScore serialises it.
        scoreData.setData(num);

        // Shows a small "评分" label above the average score, on its own line.
        score_tv.setText(Html.fromHtml("<small><small>评分</small></small><br/>" + score));

        // The bands are half-open: below 30, 30 to 59, 60 to 89, and every score from 90 up lands
        // in the last branch, including any above 100. Each band uses the first entry of its
        // config list for the text and audio, and plays audio only when that entry's URL is
        // non-empty.
        if (score < 30) {                                   // 0-30分
            head_tv.setText(followBean.getEndThirtyList().get(0).getText());
            // The two low bands show a still background in the light view instead of starting the
            // rotation.
            light_anim_iv.setImageResource(R.mipmap.ic_voice_end_bg);
            score_tv.setBackgroundResource(R.mipmap.ic_grade_g);
            head_iv.setImageResource(R.mipmap.pic_four);
            if (!TextUtils.isEmpty(followBean.getEndThirtyList().get(0).getUrl())) {
                audioPlayer.play(followBean.getEndThirtyList().get(0).getUrl());
            }
        } else if (score >= 30 && score < 60) {             // 30-60分
            light_anim_iv.setImageResource(R.mipmap.ic_voice_end_bg);
            head_iv.setImageResource(R.mipmap.pic_three);
            score_tv.setBackgroundResource(R.mipmap.ic_grade_g);
            head_tv.setText(followBean.getEndSixtyList().get(0).getText());
            if (!TextUtils.isEmpty(followBean.getEndSixtyList().get(0).getUrl())) {
                audioPlayer.play(followBean.getEndSixtyList().get(0).getUrl());
            }
        } else if (score >= 60 && score < 90) {             // 60-90分
            startLightAnimation();
            score_tv.setBackgroundResource(R.mipmap.ic_grade_r);
            head_iv.setImageResource(R.mipmap.pic_two);
            head_tv.setText(followBean.getEndNinetyList().get(0).getText());
            if (!TextUtils.isEmpty(followBean.getEndNinetyList().get(0).getUrl())) {
                audioPlayer.play(followBean.getEndNinetyList().get(0).getUrl());
            }
        } else {                                            // 90-100分
            startLightAnimation();
            score_tv.setBackgroundResource(R.mipmap.ic_grade_r);
            head_iv.setImageResource(R.mipmap.pic_one);
            head_tv.setText(followBean.getEndHundredList().get(0).getText());
            if (!TextUtils.isEmpty(followBean.getEndHundredList().get(0).getUrl())) {
                audioPlayer.play(followBean.getEndHundredList().get(0).getUrl());
            }
        }
        // Averages are rounded up to whole stars, so 3.2 becomes 4; speed goes through getSpeed_5
        // instead of ceil.
        ratingbar1.setStar((int) Math.ceil(scoreData.getAllOverall()));
        ratingbar2.setStar(scoreData.getSpeed_5(scoreData.getSpeed()));             // 速度
        ratingbar3.setStar((int) Math.ceil(scoreData.getAllTone()));                // 语调
        ratingbar4.setStar((int) Math.ceil(scoreData.getAllFoverall()));

        submitScore(score);
    }

    // 提交评测结果
    private void submitScore(int score) {
        // The whole score detail, including the count set in showScoreResult, is sent as a JSON
        // string alongside the numeric score.
        String questionScoreProps = JsonUtil.getInstance().toJson(scoreData);
        // Sends the average shown: 83 for a total of 250 over 3 rounds.
        SaveUserScoreParams params = new SaveUserScoreParams(getStartTime(), getEndTime(), (double) score, questionScoreProps);
        HttpRequestClient.sendPostRequest("v1/childCamp/saveUserScore",
                params, Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
                    // A successful save needs no change to the UI.
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only logs after the base handler runs; the result on screen is left as
                        // it is.
                        super.onFailure(e);
                        Log.d("FollowReadEndFragment", "submitMaterial,onFailure: ");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:                  // 下一个
                if (nextListener != null) {
                    // Passes this screen's name plus the course task's id and sort to the
                    // listener.
                    nextListener.onNext("FollowReadEndFragment", courseTaskDetail.getId(), courseTaskDetail.getSort());
                }
                break;
            case R.id.again_tv:                 // 再来一次
                if (replayListener != null) {
                    replayListener.onReplay();
                }
                break;
        }
    }

    public void setOnRePlayAgainListener(OnRePlayAgainListener onRePlayAgainListener) {
        replayListener = onRePlayAgainListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops the clip as soon as the activity is finishing, without waiting for
        // onDestroy.
        if (activity.isFinishing()) {
            audioPlayer.release();
        }
    }
}
