/*
 * Shows the end-of-task screen: a title, one animated star per earned star, a rotating light and a
 * sound clip, with buttons to go on or replay. Both beans come in through the argument bundle;
 * bindData reads them and fills the views, and PlayManager plays the course task's media URL.
 * initAnimation must load the star composition before bindData runs, because showStars reuses it.
 * Clicks are passed to the inherited next listener or to the replay listener, and the button label
 * chosen in bindData decides which tracking event is sent.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class EndFragment extends NextFragment implements View.OnClickListener {

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.starts_layout)
    LinearLayout starts_layout;
    @BindView(R.id.light_anim_iv)
    ImageView light_anim_iv;
    @BindView(R.id.nect_iv)
    View nect_iv;
    @BindView(R.id.again_iv)
    View again_iv;
    @BindView(R.id.go_on_tv)
    TextView go_on_tv;
    @BindView(R.id.good_tv)
    TextView good_tv;

    /**
     * Filled from the arguments in bindData. Either may stay null, which skips the stars and the
     * sound.
     */
    private TaskDetaiBean taskDetail;
    private CourseTaskDetailPoBean courseTaskDetail;

    private List<View> starViews = new ArrayList<>();
    /**
     * Loaded once and shared by every star view that showStars creates.
     */
    private LottieComposition starAnimation;

    public interface OnRePlayAgainListener {

        void onReplay();
    }

    private OnRePlayAgainListener replayListener;

    private String finishParam = "finish_param";

    /**
     * Both beans travel as Serializable under keys that bindData reads back.
     */
    public static EndFragment newInstance(TaskDetaiBean taskDetaiBean, CourseTaskDetailPoBean courseTaskDetailPoBean) {
        EndFragment fragment = new EndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", taskDetaiBean);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetailPoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_end;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // The theme and the status-bar margin are applied only on API 23 and above; older devices
        // keep the top bar where the layout puts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            finishActivity();
            applyStatusBarMargin();
        }

        initTextViews();
        initClickListeners();
        initAnimation();

        bindData();

        // Sent once per view creation, after all views are filled.
        trackPlayLog("taskEnd");
    }

    private void initTextViews() {
        FontUtils.applyFont(good_tv);
        topbarview.setWhiteBackIcon();
        topbarview.setTransparentBackground();
    }

    private void initAnimation() {
        starAnimation = LottieComposition.Factory.fromFileSync(activity, "star.json");

        Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        light_anim_iv.startAnimation(rotateAnimation);
    }

    private void initClickListeners() {
        nect_iv.setOnClickListener(this);
        again_iv.setOnClickListener(this);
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
            // A null or zero next task id counts as no next task, so the button reads "完成";
            // onClick later compares against this same text.
            if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0) {
                go_on_tv.setText("完成");
            }

            if (courseTaskDetail != null) {
                // A star count of zero or less adds no stars.
                if (taskDetail.getStar() > 0) {
                    showStars(taskDetail.getStar());
                }

                String mediaUrl = courseTaskDetail.getMediaUrl();
                if (!TextUtils.isEmpty(mediaUrl)) {
                    PlayManager.getInstance().play(mediaUrl);
                }
            }

        }
    }

    /**
     * Adds startCount square views of 66 dp each to starts_layout, and each one plays the shared
     * composition over an empty-star background. For example, 3 gives three 66×66 dp stars in a
     * row.
     */
    private void showStars(int startCount) {
        int width = ScreenUtil.dpToPx(getContext(), 66);
        for (int i = 0; i < startCount; i++) {
            LottieAnimationView starView = new LottieAnimationView(activity);
            starView.setBackgroundResource(R.mipmap.ic_empty_star);
            starView.setComposition(starAnimation);
            starts_layout.addView(starView, width, width);
            starView.playAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nect_iv:                              // 下一个按钮
                if (nextListener != null) {
                    nextListener.onNext("EndFragment", courseTaskDetail.getId(), courseTaskDetail.getSort());
                }
                // The label set in bindData tells the two cases apart: "完成" means there was no
                // next task.
                if (TextUtils.equals(go_on_tv.getText().toString(), "完成")) {
                    trackPlayEvent("taskEndFinished");
                } else {
                    trackPlayEvent("taskEndGoOn");
                }
                break;
            case R.id.again_iv:                             // 重播按钮
                if (replayListener != null) {
                    replayListener.onReplay();
                }
                trackPlayEvent("taskEndReplay");
                break;
        }
    }

    /**
     * Kept in a plain field; a replay click with no listener set still sends the tracking event.
     */
    public void setOnRePlayAgainListener(OnRePlayAgainListener onRePlayAgainListener) {
        replayListener = onRePlayAgainListener;
    }
}
