/*
 * Shows the end-of-task page for ordinary course tasks: the task title, one star icon per earned
 * star, a rotating light, and buttons to replay or go on. Task data arrives through the fragment
 * arguments written by newInstance and is read in initView by loadTaskData, which stores the media
 * URL and then submits the study result. The result or error callback later starts that media, so
 * mediaUrl must be set before that submission. Clicks go to the replay listener set by the host or
 * to the base class's next-task listener, each followed by a tracking event.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyrabex.hexiaoyu.helper.popup.FishBeanPopup;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认结束页
 */
public class DefaultEndFragment extends BaseEndFragment implements View.OnClickListener {
    @BindView(R.id.topbarview)
    TopBarView topbarview;

    @BindView(R.id.top_layout)
    ViewGroup top_layout_rl;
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
     * Set by the host through setOnRePlayAgainListener; when it is null, the replay button only
     * records its tracking event.
     */
    private RePlayAgainListener replayListener;
    /**
     * Filled only when both beans are present; while it is empty, neither result callback starts
     * playback.
     */
    private String mediaUrl;

    private CourseTaskDetailPoBean courseTaskDetail;
    private TaskDetaiBean taskDetail;

    private List<View> starViews = new ArrayList<>();

    private String finishParamKey = "finish_param";

    private LottieComposition lottieComposition;

    /**
     * 获取实例对象
     */
    public static DefaultEndFragment newInstance(TaskDetaiBean taskDetail, CourseTaskDetailPoBean courseTaskDetail) {
        // The bundle keys here must match the ones loadTaskData reads back, or both beans come
        // back null and the page shows no task data.
        DefaultEndFragment fragment = new DefaultEndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", taskDetail);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle bundle, View view) {
        super.initView(bundle, view);
        // The theme and the status-bar top margin are applied only on API 23 and later; on older
        // versions the header keeps its layout position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyPlayActivityTheme();
            applyStatusBarMargin();
        }

        initTopBar();
        bindClickListeners();
        startLightAnim();
        // Runs after the click listeners are set, and ends by submitting the study result once the
        // task data is in place.
        loadTaskData();
        trackPlayLog("taskEnd");//埋点
    }

    private void initTopBar() {
        FontUtils.applyLanting(good_tv);
        topbarview.setWhiteBackIcon();
        topbarview.setTransparentBackground();
    }

    /**
     * 闪闪旋转
     */
    private void startLightAnim() {
        // Parses the star animation synchronously from the assets folder on the calling thread.
        lottieComposition = LottieComposition.Factory.fromFileSync(activity, "lottie/star.json");
        Animation resultTypeAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        light_anim_iv.startAnimation(resultTypeAnim);

    }

    private void bindClickListeners() {
        nect_iv.setOnClickListener(this);
        again_iv.setOnClickListener(this);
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

    @Override
    protected void onStudyResultReceived(UserStudyResultBean bean) {
        super.onStudyResultReceived(bean);
        // Playback waits until the result popup is dismissed. Then any loading view is hidden and
        // the course media starts, but only if loadTaskData set mediaUrl.
        scoreHelper.showResult(bean, new FishBeanPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(mediaUrl)) {
                    hideLoading();
                    PlayManager.getInstance().play(mediaUrl);
                }
            }
        });
    }

    @Override
    protected void onStudyError(String message) {
        super.onStudyError(message);
        // No popup is shown on error, so the media starts at once, again only when mediaUrl was
        // set.
        if (!TextUtils.isEmpty(mediaUrl)) {
            hideLoading();
            PlayManager.getInstance().play(mediaUrl);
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

        // With no next task (id null or 0) the go-on label becomes 完成, which onClick later reads
        // to pick its tracking event.
        if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0) {
            go_on_tv.setText("完成");
        }

        // Without course details the page keeps the title but shows no stars, stores no media URL
        // and submits no study result.
        if (courseTaskDetail == null) {
            return;
        }

        if (taskDetail.getStar() > 0) {
            addStarViews(taskDetail.getStar());
        }

        // Must be set before submitStudyResult so the result callbacks find it.
        mediaUrl = courseTaskDetail.getMediaUrl();

        submitStudyResult();
    }

    // add view to starts_layout
    private void addStarViews(int star) {
        // Each star is a square of 66 dp; for example star = 3 adds three 66×66 dp views, in
        // order, to starts_layout.
        int starW = ScreenUtil.dpToPx(getContext(), 66.0F);
        for (int i = 0; i < star; i++) {
            LottieAnimationView view = new LottieAnimationView(activity);
            view.setBackgroundResource(R.mipmap.ic_star_end);
            starts_layout.addView(view, starW, starW);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.again_iv:
                if (replayListener != null) {
                    replayListener.onReplay();
                }
                trackPlayEvent("taskEndReplay");
                break;
            case R.id.nect_iv:
                //防止重复点击
                if (ClickThrottle2.isFastClick()) {
                    return;
                }

                if (nextListener != null) {
                    // Passes this page's tag with the current course task's id and sort to the
                    // next-task listener.
                    nextListener.onNextTask("DefaultEndFragment", courseTaskDetail.getId(), courseTaskDetail.getSort());
                }

                // The event depends on the label set in loadTaskData: 完成 means there is no next
                // task, any other text means the user goes on.
                if (TextUtils.equals(go_on_tv.getText().toString(), "完成")) {
                    trackPlayEvent("taskEndFinished");
                } else {
                    trackPlayEvent("taskEndGoOn");
                }

                break;
        }
    }

    public void setOnRePlayAgainListener(RePlayAgainListener listener) {
        this.replayListener = listener;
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
        return R.layout.fragment_play_end;
    }
}
