/*
 * Shows a matchmaking screen that pairs the child with a robot opponent before a battle step.
 * initView reads the arguments and starts the pulsing and rotating animations. One second later it
 * checks connectivity, fills in the child's name and avatar, and requests the robot list. The
 * first robot returned is kept in the robot field, and its answer list is then requested for the
 * course task's business id. When those answers arrive, the searching views are hidden and the
 * opponent is shown. After another second, the OnFinishListener receives the robot and its
 * answers. All delayed steps share one Handler, which is cleared when the view is destroyed.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotAnswerListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.RoboAnswertListParams;
import com.cyrabex.hexiaoyu.model.protocol.param.play.RobotListParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

public class MatchingFragment extends BaseFragment {
    public static String TAG = "MatchingFragment";

    private String title;
    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.my_head_iv)
    ImageView my_head_iv;
    @BindView(R.id.competitor_head_iv)
    ImageView competitor_head_iv;
    @BindView(R.id.my_name_tv)
    TextView my_name_tv;
    @BindView(R.id.competitor_name_tv)
    TextView competitor_name_tv;
    @BindView(R.id.light_circle_view)
    View light_circle_view;
    @BindView(R.id.rotate_view)
    View rotate_view;
    @BindView(R.id.question_tv)
    TextView question_tv;
    private CourseTaskDetailPoBean courseTask;
    /**
     * Shared by both one-second delays (before loading user info and before reporting the match),
     * so one removeCallbacksAndMessages call in onDestroyView cancels either.
     */
    private Handler handler = new Handler();
    /**
     * Written only by handleRobotList and read later by handleAnswers and its delayed callback, so
     * the answer request must not finish before this is set.
     */
    private RobotBean robot;
    private OnFinishListener finishListener;

    /**
     * Must be set before the match completes, otherwise the delayed callback finds it null and the
     * result is dropped silently.
     */
    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * The bundle keys written here must stay identical to the ones initView reads back.
     */
    public static MatchingFragment newInstance(String title, CourseTaskDetailPoBean courseTask) {
        MatchingFragment fragment = new MatchingFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("CourseTaskDetailPoBean", courseTask);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            courseTask = (CourseTaskDetailPoBean) getArguments().getSerializable(
                    "CourseTaskDetailPoBean");
        }
        startAnimations();
        // The one-second delay lets the searching animation run visibly before user info is shown
        // and the network chain starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUserInfo();
            }
        }, 1000);

    }

    private void refreshUserInfo() {
        // When offline, a dialog is shown and the method returns before any request is made. Retry
        // re-runs this whole method, so it can loop as often as the user retries; exit finishes
        // the host activity.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            MediaFailDialog.showWithLabels(activity, "退出", "重试")
                    .setActionListener(new MediaFailDialog.ActionListener() {

                        @Override
                        public void onRetry() {
                            refreshUserInfo();
                        }

                        @Override
                        public void onExit() {
                            activity.finish();
                        }
                    });
            return;
        }
        GetBabyInfoBean babyInfoBean = UserManager.getInstance().getBabyInfo();
        // An empty baby name falls back to a fixed default label.
        my_name_tv.setText(TextUtils.isEmpty(babyInfoBean.getName()) ? "宝贝" : babyInfoBean.getName());
        // With no head image URL, a default avatar is chosen by sex. An empty sex or "male" gives
        // the boy image and any other value gives the girl image, so "female" or "unknown" both
        // show the girl image.
        if (TextUtils.isEmpty(babyInfoBean.getHeadImage())) {

            if (TextUtils.isEmpty(babyInfoBean.getSex())) {
                my_head_iv.setImageResource(R.mipmap.ic_boy_default);
            } else {
                my_head_iv.setImageResource(
                        TextUtils.equals(babyInfoBean.getSex(), "male")
                                ? R.mipmap.ic_boy_default
                                : R.mipmap.ic_girl_default);
            }
        } else {
            ImageLoader2.loadImage(my_head_iv,
                    UserManager.getInstance().getBabyInfo().getHeadImage());
        }
        // Starts the request chain: robot list, then that robot's answers, then the listener
        // callback.
        requestRobotList();

    }

    /**
     * Only asks the host to applyTheme, and the cast assumes the host activity is a PlayActivity.
     */
    public void stopPlayback() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }

    }

    /**
     * Pushes the top bar below the status bar by setting its top margin to the status bar height.
     * The cast fails if the bar's parent is not a RelativeLayout; that exception is caught and
     * printed, so the margin is simply not applied.
     */
    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview
                        .getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the course task's business id and hands the parsed RobotAnswerListBean to
     * handleAnswers. Failures go only to the base ResultHandler, so the screen keeps animating.
     */
    private void requestRobotAnswers() {
        HttpRequestClient.sendPostRequest("v1/battle/robotAnswerList",
                new RoboAnswertListParams(courseTask.getBusinessId()), RobotAnswerListBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object object) {
                        RobotAnswerListBean robotAnswerListBean = (RobotAnswerListBean) object;
                        handleAnswers(robotAnswerListBean);

                    }

                    public void handleAnswers(RobotAnswerListBean robotAnswerListBean) {
                        // Without a chosen robot nothing changes and the listener is never called.
                        if (robot != null) {
                            question_tv.setVisibility(View.GONE);
                            // Animations are cleared before the views are set to GONE so the
                            // running animations stop rather than continuing on hidden views.
                            light_circle_view.clearAnimation();
                            rotate_view.clearAnimation();
                            light_circle_view.setVisibility(View.GONE);
                            rotate_view.setVisibility(View.GONE);
                            competitor_name_tv.setText(robot.getName());
                            ImageLoader2.loadImage(competitor_head_iv, robot.getHeadImage());

                            // A second one-second pause keeps the revealed opponent on screen
                            // before the listener moves on.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finishListener != null) {
                                        finishListener.onRobotMatched(robot, robotAnswerListBean);
                                    }
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending delayed runnable so neither refreshUserInfo nor the match callback
        // runs against views that are already unbound.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches candidate robots; only the first entry of the list is used.
     */
    private void requestRobotList() {
        HttpRequestClient.sendPostRequest("v1/battle/robotList",
                new RobotListParams(1), RobotListBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object object) {
                        RobotListBean robotListBean = (RobotListBean) object;
                        handleRobotList(robotListBean);

                    }

                    public void handleRobotList(RobotListBean robotListBean) {

                        // A null or empty list ends the chain here, leaving the searching
                        // animation running with no opponent.
                        if (robotListBean.getRobotList() != null
                                && robotListBean.getRobotList().size() > 0) {
                            robot = robotListBean.getRobotList().get(0);
                            requestRobotAnswers();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);

                    }
                });
    }

    private void startAnimations() {
        // The theme and status bar adjustments apply only from API 23 up; older devices keep the
        // default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stopPlayback();
            applyStatusBarMargin();
        }
        // Each view gets its own loaded Animation instance, so the two can be cleared
        // independently later.
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.anim_scale_and_alpha);
        light_circle_view.startAnimation(animation);
        Animation animation2 = AnimationUtils.loadAnimation(activity,
                R.anim.anim_rotate);
        rotate_view.startAnimation(animation2);

        FontUtils.applyLanting(competitor_name_tv);
        FontUtils.applyLanting(my_name_tv);
        FontUtils.applyLanting(question_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_matching;
    }

    public interface OnFinishListener {

        void onRobotMatched(RobotBean robotBean, RobotAnswerListBean answerListBean);
    }
}
