/*
 * Shows the end page for follow-read tasks: an average score, a level picture and message, four
 * star ratings and buttons to replay or go back. In initView, loadTaskData reads the two beans
 * from the arguments and calls showResult, which reads the score detail and evaluated count from
 * the hosting PlayActivity, fills the views, posts the score to the server and then submits the
 * study result. showResult also picks audioUrl, which the result and error callbacks later play
 * through the fragment's own player.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.helper.popup.FishBeanPopup;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.data.EndVoiceScoreDetailData;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SaveUserScoreParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.view.CustomRatingBar;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

/**
 * 跟读结束页
 */
public class FollowReadEndFragment extends BaseEndFragment implements View.OnClickListener {
    @BindView(R.id.topbarview)
    TopBarView topbarview;

    @BindView(R.id.top_layout)
    ViewGroup top_layout_rl;
    @BindView(R.id.light_anim_iv)
    ImageView light_anim_iv;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.again_tv)
    TextView again_tv;
    @BindView(R.id.back_tv)
    TextView back_tv;
    @BindView(R.id.score_tv)
    TextView score_tv;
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

    /**
     * Set by the host; with none set, tapping again does nothing.
     */
    private RePlayAgainListener replayListener;

    private CourseTaskDetailPoBean courseTaskDetail;
    private TaskDetaiBean taskDetail;

    /**
     * Taken from PlayActivity in showResult and serialized as JSON for the score upload.
     */
    private EndVoiceScoreDetailData scoreData;

    /**
     * One player per fragment instance. It is released in onPause when the activity is
     * finishing, and in onDestroy.
     */
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();

    /**
     * 获取实例对象
     */
    public static FollowReadEndFragment newInstance(TaskDetaiBean taskDetail, CourseTaskDetailPoBean courseTaskDetail) {
        // The bundle keys must match those read in loadTaskData, or both beans come back null and
        // no result is shown.
        FollowReadEndFragment fragment = new FollowReadEndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", taskDetail);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle bundle, View view) {
        super.initView(bundle, view);

        // Theme and status-bar margin are applied only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyPlayActivityTheme();
            applyStatusBarMargin();
        }

        initTopBar();
        bindClickListeners();

        // The light animation is not started here; showResult starts it only for the two higher
        // score bands.
        loadTaskData();
    }

    private void initTopBar() {
        topbarview.setTransparentStyle();

        //初始化字体加载字体样式
        FontUtils.applyLanting(score_tv);
        FontUtils.applyLanting(head_tv);
        // These four titles are not bound fields, so they are looked up in rootView directly.
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.title1_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.title2_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.title3_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.title4_tv));
    }

    /**
     * 闪闪旋转
     */
    private void startLightAnim() {
        Animation resultTypeAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        light_anim_iv.startAnimation(resultTypeAnim);
    }

    private void bindClickListeners() {
        again_tv.setOnClickListener(this);
        back_tv.setOnClickListener(this);
    }

    @Override
    protected void onStudyResultReceived(UserStudyResultBean bean) {
        super.onStudyResultReceived(bean);
        scoreHelper.showResult(bean, new FishBeanPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                // Unlike the default end page, which plays the course media, only the end audio
                // plays.
                if (!TextUtils.isEmpty(audioUrl)) {
                    audioPlayer.playAsset(activity, audioUrl);
                }
            }
        });
    }

    @Override
    protected void onStudyError(String message) {
        super.onStudyError(message);
        // With no popup on error, the end audio starts at once if showResult chose one.
        if (!TextUtils.isEmpty(audioUrl)) {
            audioPlayer.playAsset(activity, audioUrl);
        }
    }

    public void applyPlayActivityTheme() {
        // The cast assumes the host is a PlayActivity; a null activity skips the theme.
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            activity.applyTheme();
        }
    }

    /**
     * 应用外边距
     */
    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        // A height of zero or less leaves the margin untouched; if the parent is not a
        // RelativeLayout the cast throws, the error is printed and the margin stays as laid out.
        if (statusBarHeight > 0) {
            try {
                ((RelativeLayout.LayoutParams) top_layout_rl.getLayoutParams()).topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置获取到的数据
     */
    private void loadTaskData() {
        if (getArguments() != null) {
            courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            taskDetail = (TaskDetaiBean) getArguments().getSerializable("TaskDetaiBean");
        }

        if (taskDetail == null) {
            return;
        }

        if (!TextUtils.isEmpty(taskDetail.getTaskName())) {
            topbarview.setTitle(taskDetail.getTaskName());
            topbarview.setTextColor(getResources().getColor(R.color.white));
        }

        // Without course details neither the done label nor any result is set, and no score or
        // study result is submitted.
        if (courseTaskDetail == null) {
            return;
        }

        //如果没有下节课了 按钮显示完成
        if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0) {
            back_tv.setText("完成");
        }

        showResult();
    }

    /**
     * Chosen in showResult before submitStudyResult, so the callbacks can play it; it stays null
     * if showResult never ran.
     */
    private String audioUrl;

    /**
     * 显示结果
     */
    private void showResult() {
        // Assumes the host is a PlayActivity; it supplies the summed score detail and the number
        // of evaluated sentences.
        PlayActivity activity = (PlayActivity) this.activity;
        AudioConfigDataBean.FollowBean followBean = ConfigDataManager.getInstance().getFollowConfig();

        scoreData = activity.getScoreDetail();
        //获取跟读成绩
        int evaluateCount = activity.evaluatedCount;
        // A count of 0 is treated as 1 so the division cannot fail; the score shown is then the
        // full sum.
        if (evaluateCount == 0) evaluateCount = 1;
        // Integer division truncates: a sum of 255 over 3 evaluations gives 85, while 179 over 2
        // gives 89.
        int score = scoreData.getScore() / evaluateCount;
        scoreData.setData(evaluateCount);

        // Renders the label in small text with the score on the line below.
        score_tv.setText(Html.fromHtml("<small><small>" + "评分" + "</small></small><br/>" + score));
        // The audio comes from entry 0 of the same list as the text for the score band.

        if (score < 10) {
            head_tv.setText(followBean.getEndThirtyList().get(0).getText());
            audioUrl = followBean.getEndThirtyList().get(0).getUrl();
            // The two lower bands swap in a static background image and start no rotation.
            light_anim_iv.setImageResource(R.mipmap.ic_voice_end_bg);
            score_tv.setBackgroundResource(R.mipmap.ic_grade_g);
            head_iv.setImageResource(R.mipmap.pic_four);
        } else if (score < 60) {
            light_anim_iv.setImageResource(R.mipmap.ic_voice_end_bg);
            head_iv.setImageResource(R.mipmap.pic_three);
            score_tv.setBackgroundResource(R.mipmap.ic_grade_g);
            head_tv.setText(followBean.getEndSixtyList().get(0).getText());
            audioUrl = followBean.getEndSixtyList().get(0).getUrl();
        } else if (score < 80) {
            startLightAnim();
            score_tv.setBackgroundResource(R.mipmap.ic_grade_r);
            head_iv.setImageResource(R.mipmap.pic_two);
            head_tv.setText(followBean.getEndNinetyList().get(0).getText());
            audioUrl = followBean.getEndNinetyList().get(0).getUrl();
        } else {
            startLightAnim();
            score_tv.setBackgroundResource(R.mipmap.ic_grade_r);
            head_iv.setImageResource(R.mipmap.pic_one);
            head_tv.setText(followBean.getEndHundredList().get(0).getText());
            audioUrl = followBean.getEndHundredList().get(0).getUrl();
        }

        //各项评级
        int starCount1 = (int) Math.ceil(scoreData.getAllOverall());
        ratingbar1.setStar(getFixedStarCount((starCount1)));
        int starCount2 = scoreData.getSpeed_5(scoreData.getSpeed());
        ratingbar2.setStar(getFixedStarCount((starCount2)));
        int starCount3 = (int) Math.ceil(scoreData.getAllTone());
        ratingbar3.setStar(getFixedStarCount((starCount3)));
        int starCount4 = (int) Math.ceil(scoreData.getAllFoverall());
        ratingbar4.setStar(getFixedStarCount((starCount4)));

        //最后提交数据
        submitScore(score);

        submitStudyResult();
    }

    /**
     * 数据为0时返回1，最低显示1个星星
     * @param starCount
     * @return
     */
    private int getFixedStarCount(int starCount) {
        Log.d("FollowReadEndFragment", "getFixStarCout: " + starCount);
        // Only exactly 0 is changed; any other value, including a negative one, is returned as is.
        if (starCount == 0) return 1;
        return starCount;
    }

    /**
     * 提交得分数据
     */
    private void submitScore(int score) {
        // Serializes the whole score detail, including the count stored by setData in showResult.
        String evaluateData = JsonUtil.getInstance().toJson(scoreData);
        // The score sent is the average shown on screen.
        SaveUserScoreParams saveUserScoreParams = new SaveUserScoreParams(Long.valueOf(getStartTime()), Long.valueOf(getEndTime()), Double.valueOf(score), evaluateData);
        // Failures are only logged and success is ignored, so the page does not change either way
        // and nothing is retried.
        HttpRequestClient.sendPostRequest("v1/childCamp/saveUserScore", saveUserScoreParams, Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                Log.d("FollowReadEndFragment", "submitMaterial,onFailure: ");
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.again_tv:
                // Replay goes only to the listener; unlike the default end page no tracking event
                // is recorded.
                if (replayListener != null) {
                    replayListener.onReplay();
                }

                break;
            case R.id.back_tv:
                //防止重复点击
                if (ClickThrottle2.isFastClick()) {
                    return;
                }

                if (nextListener != null) {
                    // Passes this page's tag with the current course task's id and sort to the
                    // next-task listener.
                    nextListener.onNextTask("FollowReadEndFragment", courseTaskDetail.getId(), courseTaskDetail.getSort());
                }
                break;
        }
    }

    public void setOnRePlayAgainListener(RePlayAgainListener listener) {
        this.replayListener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here when the activity is finishing stops the audio before the fragment
        // reaches onDestroy.
        if (activity.isFinishing()) {
            audioPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in every case, which also covers the fragment being removed while the activity
        // keeps running.
        audioPlayer.release();
    }

    /**
     * 再次播放接口
     */
    public interface RePlayAgainListener {
        /**
         * 进行复习
         */
        void onReplay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_read_end;
    }
}
