/*
 * Shows the end screen of a default activity task. initView styles the views, keeps both buttons
 * disabled and registers a PlayManager listener, then shows the result data. When the task has a
 * star count, it adds one star image per star and submits the study result. After the result popup
 * is dismissed, or the submission fails, the fragment plays the task's media if it has any.
 * Otherwise it shows the result and enables the buttons at once. When media plays, the listener
 * enables the buttons once that media's state reaches 4 or 6. The listener is removed in
 * onDestroyView.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.FishBeanPopup;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

/**
 * 活动结束界面
 */
public class ActivityDefaultEndFragment extends BaseActivityEndFragment implements View.OnClickListener {

    /**
     * Assigned by ActivityDefaultEndFragment_ViewBinding and set back to null on unbind, which is
     * why late callbacks check next_iv for null.
     */
    @BindView(R.id.topbarview)
    TopBarView topbarview;

    @BindView(R.id.top_layout)
    ViewGroup top_layout_rl;
    @BindView(R.id.starts_layout)
    LinearLayout starts_layout;

    @BindView(R.id.next_iv)
    View next_iv;
    @BindView(R.id.again_iv)
    View again_iv;
    @BindView(R.id.go_on_tv)
    TextView go_on_tv;
    @BindView(R.id.good_tv)
    TextView good_tv;

    /**
     * Set through setOnRePlayAgainListener and may stay null; onClick checks it before calling.
     */
    private ReplayListener replayListener;
    private LottieComposition starAnimation;

    /**
     * Filled from courseTaskDetail in showResultData. When it is null or empty, the buttons are
     * enabled right after the popup or error instead of after playback.
     */
    private String mediaUrl;

    /**
     * Either bean may be null; showResultData returns early when taskDetail or courseTaskDetail is
     * missing.
     */
    public static ActivityDefaultEndFragment newInstance(TaskDetaiBean courseTaskBean, CourseTaskDetailPoBean courseTaskDetail) {
        ActivityDefaultEndFragment fragment = new ActivityDefaultEndFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", courseTaskBean);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        super.initView(savedInstanceState, contentView);
        // Theming and the status-bar top margin are applied only from API 23 (M) upward.
        // bindButtons runs before showResultData, so the buttons are disabled and the play
        // listener is registered before any submission callback can start playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateBackground();
            applyTopMargin();
        }

        updateAnimation();
        bindButtons();
        initStarAnimation();
        showResultData();
        trackPlayLog("taskActivityEnd");
    }

    private void updateAnimation() {
        FontUtils.applyLanting(good_tv);

        topbarview.setTransparentStyle();
    }

    private void initStarAnimation() {
        // fromFileSync parses the Lottie asset on the calling thread, so this work happens during
        // initView.
        starAnimation = LottieComposition.Factory.fromFileSync(activity, "lottie/star.json");
    }

    /**
     * Both buttons stay disabled until media playback reaches state 4 or 6, or, when there is no
     * media, until the result callbacks run. The listener added here must be matched by
     * removeListener in onDestroyView.
     */
    private void bindButtons() {
        next_iv.setOnClickListener(this);
        again_iv.setOnClickListener(this);

        next_iv.setEnabled(false);
        again_iv.setEnabled(false);
        PlayManager.getInstance().addListener(mediaStateListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_play_end;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener before the views are torn down keeps PlayManager from calling back
        // into this fragment.
        PlayManager.getInstance().removeListener(mediaStateListener);
        super.onDestroyView();
    }


    public void updateBackground() {
        // Assumes the host is a PlayActivity. The null check covers a fragment that is not
        // attached.
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    private void applyTopMargin() {
        int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusHeight > 0) {
            try {
                // Pushes the top layout below the status bar. If the parent is not a
                // RelativeLayout, the cast exception is caught and only printed.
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

        // A next task id that is null or 0 turns the go-on label into "完成". onClick later compares
        // against this text to choose which event to track. The label is set even when
        // courseTaskDetail is missing.
        if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0) {
            go_on_tv.setText("完成");    //没有下一个任务了
        }

        if (courseTaskDetail == null) {
            return;
        }

        // A star count of 3 adds three star views. A count of 0 or less adds none.
        if (taskDetail.getStar() > 0) {
            addStarViews(taskDetail.getStar());
        }
        
        // mediaUrl must be stored before submitStudyResult, because the result and error callbacks
        // branch on it.
        mediaUrl = courseTaskDetail.getMediaUrl();
        submitStudyResult();
    }


    @Override
    protected void onStudyResultReceived(UserStudyResultBean result) {
        super.onStudyResultReceived(result);
        // The popup's dismiss callback decides the next step: play the media and wait for the
        // listener, or show the result and enable the buttons directly.
        scoreHelper.showResult(result, new FishBeanPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(mediaUrl)) {
                    hideLoading();
                    PlayManager.getInstance().play(mediaUrl);
                } else {
                    showResult();
                    next_iv.setEnabled(true);
                    again_iv.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onStudyError(String message) {
        super.onStudyError(message);
        if (!TextUtils.isEmpty(mediaUrl)) {
            hideLoading();
            PlayManager.getInstance().play(mediaUrl);
        } else {
            showResult();
            next_iv.setEnabled(true);
            again_iv.setEnabled(true);
        }
    }

    private PlayStateListener mediaStateListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long position, String path, int status) {
            // Only state changes for this task's own media URL matter, so playback of other paths
            // does not enable the buttons. The next_iv null check skips work after the views are
            // unbound.
            if (TextUtils.equals(path, courseTaskDetail.getMediaUrl())) {
                // 状态 4 和 6 时恢复按钮
                if (status == 4) {
                    if (next_iv != null) {
                        showResult();
                        next_iv.setEnabled(true);
                        again_iv.setEnabled(true);
                    }
                } else if (status == 6) {
                    if (next_iv != null) {
                        showResult();
                        next_iv.setEnabled(true);
                        again_iv.setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * 添加星星view
     */
    private void addStarViews(int starNum) {
        // 62 dp is converted to pixels once and used as both width and height. Each star is a
        // LottieAnimationView that shows a static background image.
        int dp62 = ScreenUtil.dpToPx(activity, 62.0F);
        for (int index = 0; index < starNum; index++) {
            LottieAnimationView starView = new LottieAnimationView(activity);
            starView.setBackgroundResource(R.mipmap.ic_star_end);
            starts_layout.addView(starView, dp62, dp62);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the next button is throttled. It dismisses the result before handing the task id
        // and sort to nextListener, then tracks "finished" or "go on" depending on the label.
        // Replay calls its listener and tracks the event without a throttle.
        switch (v.getId()) {
            case R.id.next_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                dismissResult();
                if (null != nextListener) {
                    nextListener.onNext("ActivityDefaultEndFragment", courseTaskDetail.getId(), courseTaskDetail.getSort());
                }
                if (TextUtils.equals(go_on_tv.getText().toString(), "完成")) {
                    trackPlayEvent("taskActivityEndFinished");
                } else {
                    trackPlayEvent("taskActivityEndGoOn");
                }
                break;
            case R.id.again_iv:
                if (null != replayListener) {
                    replayListener.onReplay();
                }
                trackPlayEvent("taskActivityEndReplay");
                break;
        }
    }


    /**
     * Replaces any earlier listener. Passing null turns replay clicks into tracking only.
     */
    public void setOnRePlayAgainListener(ReplayListener listener) {
        replayListener = listener;
    }

    public static interface ReplayListener {
        void onReplay();
    }
}
