/*
 * Shows the end screen of a follow-read activity. It averages the score gathered by PlayActivity
 * over the number of evaluations and picks feedback text, an image and an end-audio asset by score
 * band. It fills four rating bars, posts the score and submits the study result. When the result
 * popup is dismissed, or submission fails, the end audio plays; the player's completion or error
 * callback then shows the result and enables the buttons. With no audio, the buttons are enabled
 * at once. The fragment owns its audio player and releases it in onDestroy.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyrabex.hexiaoyu.util.FontUtils;

/**
 * 跟读活动结束界面
 */
public class ActivityFollowReadEndFragment extends BaseActivityEndFragment implements View.OnClickListener {
    /**
     * Used both as the log tag and as the source name passed to nextListener.onNext.
     */
    public String logTag = "ActivityFollowReadEndFragment";

    @BindView(R.id.topbarview)
    TopBarView topbarview;

    @BindView(R.id.top_layout)
    ViewGroup top_layout_rl;

    @BindView(R.id.again_fl)
    View again_fl;

    @BindView(R.id.back_view)
    View back_view;

    @BindView(R.id.back_tv)
    TextView back_tv;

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

    /**
     * Set through setOnRePlayAgainListener; onClick skips the call when it is null.
     */
    private ReplayListener replayListener;
    /**
     * One player per fragment. onDestroy releases it, so ordinary pauses keep it.
     */
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();
    /**
     * Taken from PlayActivity in bindScoreData and changed by setData before it is serialized in
     * submitScore.
     */
    private EndVoiceScoreDetailData scoreData;

    /**
     * Chosen by score band in bindScoreData. When it is empty, no audio plays and the buttons are
     * enabled directly.
     */
    String audioUrl;

    /**
     * Either bean may be null; showResultData returns before any binding when one is missing.
     */
    public static ActivityFollowReadEndFragment newInstance(TaskDetaiBean courseTaskBean, CourseTaskDetailPoBean courseTaskDetail) {
        ActivityFollowReadEndFragment fragment = new ActivityFollowReadEndFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", courseTaskBean);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        audioPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        super.initView(savedInstanceState, contentView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateBackground();
            applyTopMargin();
        }
        // Tracking happens before view setup here. bindButtons still runs before showResultData,
        // so the controls are disabled before any callback can enable them.
        trackPlayLog("taskActivityEnd");
        updateAnimation();
        bindButtons();
        showResultData();
    }

    private void updateAnimation() {
        topbarview.setTransparentStyle();

        FontUtils.applyLanting(head_tv);
        // The four title views are not bound fields, so they are looked up from rootView; each id
        // must exist in the layout for the cast font call.
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.title1_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.title2_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.title3_tv));
        FontUtils.applyLanting((TextView) rootView.findViewById(R.id.title4_tv));
    }

    private void bindButtons() {
        // Both controls start disabled. The player's completion or error listener, set in
        // bindScoreData, enables them, or enableButtons when there is no end audio to play.
        again_fl.setEnabled(false);
        back_view.setEnabled(false);
        again_fl.setOnClickListener(this);
        back_view.setOnClickListener(this);
    }

    @Override
    protected void onStudyResultReceived(UserStudyResultBean result) {
        super.onStudyResultReceived(result);
        // The dismiss callback either plays the end asset and waits for the player listeners, or,
        // with no audio, shows the result and enables the buttons.
        scoreHelper.showResult(result, new FishBeanPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(audioUrl)) {
                    audioPlayer.playAsset(activity, audioUrl);
                } else if (again_fl != null) {
                    showResult();
                    enableButtons();
                }
            }
        });
    }

    private void enableButtons() {
        // Checking again_fl for null skips the update once the views are unbound; back_view is
        // bound and cleared alongside it.
        if (again_fl != null) {
            again_fl.setEnabled(true);
            back_view.setEnabled(true);
        }
    }

    @Override
    protected void onStudyError(String message) {
        super.onStudyError(message);
        // Mirrors the dismissed-popup branch, but no popup is shown.
        if (!TextUtils.isEmpty(audioUrl)) {
            audioPlayer.playAsset(activity, audioUrl);
        } else if (again_fl != null) {
            showResult();
            enableButtons();
        }
    }

    public void updateBackground() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    private void applyTopMargin() {
        int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusHeight > 0) {
            try {
                RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) top_layout_rl.getLayoutParams();
                topLayoutParams.topMargin = statusHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showResultData() {
        if (null == taskDetail) {
            return;
        }
        // Unlike the default end screen, a missing courseTaskDetail returns before the "完成" label
        // is set.
        if (courseTaskDetail == null) {
            return;
        }

        if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0) {
            back_tv.setText("完成");    //没有下一个任务了
        }
        bindScoreData();
    }

    private void bindScoreData() {
        PlayActivity playActivity = (PlayActivity) activity;
        AudioConfigDataBean.FollowBean followConfig = ConfigDataManager.getInstance().getFollowConfig();

        scoreData = playActivity.getScoreDetail();
        // A count of 0 is replaced by 1 so the division below cannot fail. The same value is
        // stored back through setData.
        int evaluatedCount = playActivity.evaluatedCount == 0 ? 1 : playActivity.evaluatedCount;
        // Integer division truncates the average. For example, a total of 250 over 3 evaluations
        // gives 83, which falls in the top band.
        int score = scoreData.getScore() / evaluatedCount;
        scoreData.setData(evaluatedCount);

        // The end audio comes from entry 0 of the same list as the text for the score band.

        if (score < 10) {
            // Bands are below 10, 10 to 59, 60 to 79, and 80 or more. Each band reads entry 0 of
            // its config list, so every list must have at least one entry.
            head_tv.setText(followConfig.getEndThirtyList().get(0).getText());
            audioUrl = followConfig.getEndThirtyList().get(0).getUrl();
            head_iv.setImageResource(R.mipmap.ic_activity_g);
        } else if (score < 60) {
            head_iv.setImageResource(R.mipmap.ic_activity_g);
            head_tv.setText(followConfig.getEndSixtyList().get(0).getText());
            audioUrl = followConfig.getEndSixtyList().get(0).getUrl();
        } else if (score < 80) {
            head_iv.setImageResource(R.mipmap.ic_activity_o);
            head_tv.setText(followConfig.getEndNinetyList().get(0).getText());
            audioUrl = followConfig.getEndNinetyList().get(0).getUrl();
        } else {
            head_iv.setImageResource(R.mipmap.ic_activity_o);
            head_tv.setText(followConfig.getEndHundredList().get(0).getText());
            audioUrl = followConfig.getEndHundredList().get(0).getUrl();
        }

        // Overall, tone and the Foverall value are rounded up with Math.ceil, so 2.3 becomes 3.
        // Speed instead goes through getSpeed_5. A result of 0 is then raised to 1 star.
        ratingbar1.setStar(getFixedStarCount((int) Math.ceil(scoreData.getAllOverall())));
        ratingbar2.setStar(getFixedStarCount(scoreData.getSpeed_5(scoreData.getSpeed())));
        ratingbar3.setStar(getFixedStarCount((int) Math.ceil(scoreData.getAllTone())));
        ratingbar4.setStar(getFixedStarCount((int) Math.ceil(scoreData.getAllFoverall())));
        // The score is posted before the player listeners are set and before submitStudyResult
        // runs.
        submitScore(score);

        // Both listeners must be in place before submitStudyResult, because its callbacks can
        // start playback right away.
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                if (again_fl != null) {
                    showResult();
                    again_fl.setEnabled(true);
                    back_view.setEnabled(true);
                }
            }
        });
        audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                if (again_fl != null) {
                    showResult();
                    again_fl.setEnabled(true);
                    back_view.setEnabled(true);
                }
            }
        });

        submitStudyResult();
    }

    /**
     * Maps 0 to 1 so every bar shows at least one star; any other value, including negatives,
     * passes through unchanged.
     */
    private int getFixedStarCount(int count) {
        Log.d(logTag, "getFixStarCout: " + count);
        int fixedCount = count == 0 ? 1 : count;
        return fixedCount;
    }

    private void submitScore(int score) {
        // The score field sends the average shown as a double, together with the full detail as
        // JSON, read after setData(evaluatedCount).
        String detailJson = JsonUtil.getInstance().toJson(scoreData);
        // The response does not gate the buttons. Success is ignored, and a failure is only passed
        // to the base handler and logged.
        HttpRequestClient.sendPostRequest("v1/childCamp/saveUserScore",
                new SaveUserScoreParams(getStartTime(), getEndTime(), (double) score, detailJson), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        Log.d(logTag, "submitMaterial,onFailure: ");
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_follow_read_end;
    }

    @Override
    public void onClick(View v) {
        // Back dismisses the result, tracks "finished" or "go on" from the label text, then calls
        // nextListener. Neither branch is throttled.
        switch (v.getId()) {
            case R.id.back_view:
                dismissResult();
                if (TextUtils.equals(back_tv.getText().toString(), "完成")) {
                    trackPlayEvent("taskActivityEndFinished");
                } else {
                    trackPlayEvent("taskActivityEndGoOn");
                }
                if (null != nextListener) {
                    nextListener.onNext(logTag, courseTaskDetail.getId(), courseTaskDetail.getSort());
                }
                break;
            case R.id.again_fl:
                trackPlayEvent("taskActivityEndReplay");
                if (null != replayListener) {
                    replayListener.onReplay();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener. With null, replay clicks only track the event.
     */
    public void setOnRePlayAgainListener(ReplayListener listener) {
        replayListener = listener;
    }

    public static interface ReplayListener {
        void onReplay();
    }
}
