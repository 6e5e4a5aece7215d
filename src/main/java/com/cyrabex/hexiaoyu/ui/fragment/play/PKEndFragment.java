/*
 * Shows the result of a score contest between the child and a robot opponent and reports the task
 * as finished. newInstance stores the task detail, course task, robot and both scores in the
 * arguments. initView applies status bar handling on Android M and newer, sets fonts and clicks,
 * then calls updateViews, which reads the arguments and chooses the win, draw or lose look by
 * comparing the two scores. Both buttons call finishCourseTask. Replay keeps the activity open and
 * notifies the replay listener; back closes the activity once the request succeeds.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieComposition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.RefreshCoursePageEvent;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.FinishCourseParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * pk 结束页
 */
public class PKEndFragment extends NextFragment implements View.OnClickListener{
    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.light_anim_iv)
    ImageView light_anim_iv;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.head_my_iv)
    RoundedImageView head_my_iv;
    @BindView(R.id.king_my_iv)
    ImageView king_my_iv;
    @BindView(R.id.name_my_tv)
    TextView name_my_tv;
    @BindView(R.id.score_my_tv)
    TextView score_my_tv;
    @BindView(R.id.head_compititor_iv)
    RoundedImageView head_compititor_iv;
    @BindView(R.id.king_compititor_iv)
    ImageView king_compititor_iv;
    @BindView(R.id.name_compititor_tv)
    TextView name_compititor_tv;
    @BindView(R.id.score_compititor_tv)
    TextView score_compititor_tv;
    @BindView(R.id.again_tv)
    TextView again_tv;
    @BindView(R.id.back_tv)
    TextView back_tv;
    @BindView(R.id.view_parent)
    View view_parent;

    /**
     * Filled from the arguments in updateViews; the result views are set only when both taskDetail
     * and courseTask are present.
     */
    private CourseTaskDetailPoBean courseTask;
    private TaskDetaiBean taskDetail;
    private RobotBean robot;

    /**
     * Compared in updateViews: a higher score is a win, an equal score a draw, and a lower score a
     * loss.
     */
    private int myScore;
    private int compititorScore;

    private LottieComposition starAnimation;
    private List<View> animViews = new ArrayList<>();
    /**
     * Optional; onClick checks it for null before calling onReplay.
     */
    private OnReplayAgainListener replayListener;

    private String finishParamKey = "finish_param";

    /**
     * The keys written here must match those read in updateViews, including the capitalized
     * "TaskDetaiBean" and "CourseTaskDetailPoBean" next to the lowercase "robotBean".
     */
    public static PKEndFragment newInstance(TaskDetaiBean taskDetaiBean, CourseTaskDetailPoBean courseTask, RobotBean robotBean, int myScore, int compititorScore) {
        PKEndFragment fragment = new PKEndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", taskDetaiBean);
        bundle.putSerializable("robotBean", robotBean);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTask);
        bundle.putInt("my_score", myScore);
        bundle.putInt("compititor_score", compititorScore);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_pk_end;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // The status bar call and the top margin run only on API 23 (M) and newer; on older
        // versions the top bar keeps its layout margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideStatusBar();
            applyStatusBarMargin();
        }
        // Views are styled and wired before updateViews fills them from the arguments.
        initFonts();
        bindClickListeners();
        updateViews();
    }

    private void initFonts() {
        topbarview.setTransparentStyle();
        FontUtils.setFont(score_my_tv);
        FontUtils.setFont(score_compititor_tv);
        FontUtils.setFont(again_tv);
        FontUtils.setFont(back_tv);
    }

    private void playStarAnimation() {
        // The star composition is read synchronously from the "star.json" asset on the calling
        // thread, before the light image starts the rotation loaded from anim_rotate_5s.
        starAnimation = LottieComposition.Factory.fromFileSync(activity, "star.json");
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        light_anim_iv.startAnimation(animation);
    }

    private void bindClickListeners() {
        again_tv.setOnClickListener(this);
        back_tv.setOnClickListener(this);
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        // The host must be a PlayActivity, because the cast throws ClassCastException for any
        // other activity; the null check only covers a fragment with no activity.
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    /**
     * 应用状态栏高度到顶部栏位
     */
    private void applyStatusBarMargin() {
        // The status bar height becomes the top bar's top margin, so a height of 72 px gives
        // topMargin 72; a height of 0 or less leaves the margin unchanged.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                // The cast requires the top bar's parent to use RelativeLayout params; any
                // exception is printed and the margin stays as it was. The params object is
                // changed in place, with no setLayoutParams call.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                lp.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateViews() {
        // Bundle.getInt returns 0 for a missing key, so compititorScore defaults to 0 just like
        // myScore.
        if (getArguments() != null){
            courseTask = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            taskDetail = (TaskDetaiBean) getArguments().getSerializable("TaskDetaiBean");
            robot = (RobotBean) getArguments().getSerializable("robotBean");
            myScore = getArguments().getInt("my_score", 0);
            compititorScore = getArguments().getInt("compititor_score");
        }
        // Nothing is filled in when taskDetail is null, and the title and white text color are
        // applied only for a non-empty task name.
        if (taskDetail != null) {
            if (!TextUtils.isEmpty(taskDetail.getTaskName())) {
                topbarview.setTitle(taskDetail.getTaskName());
                topbarview.setTextColor(getResources().getColor(R.color.white));
            }
            if (courseTask != null){
                // With no head image the avatar falls back to a default: the girl image only when
                // sex is set and is not "male", and the boy image otherwise, including when sex is
                // empty.
                GetBabyInfoBean babyInfo = UserManager.getInstance().getBabyInfo();
                if (TextUtils.isEmpty(babyInfo.getHeadImage())){
                    if (!TextUtils.isEmpty(babyInfo.getSex())){
                        head_my_iv.setImageResource(TextUtils.equals(babyInfo.getSex(), "male") ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default);
                    }else {
                        head_my_iv.setImageResource(R.mipmap.ic_boy_default);
                    }
                }else {
                    ImageLoader2.loadImage(head_my_iv, UserManager.getInstance().getBabyInfo().getHeadImage());
                }
                // An empty name is shown as "宝贝", and each score gets the suffix "分", so 85 is
                // shown as "85分".
                name_my_tv.setText(TextUtils.isEmpty(babyInfo.getName()) ? "宝贝" : babyInfo.getName());
                score_my_tv.setText(myScore + "分");

                // robot is used without a null check, so it has to be present whenever courseTask
                // is.
                name_compititor_tv.setText(robot.getName());
                ImageLoader2.loadImage(head_compititor_iv, robot.getHeadImage());
                score_compititor_tv.setText(compititorScore + "分");

                // Example: 90 vs 80 is a win, with a crown and gold border on the child's avatar,
                // a purple background and the star animation; 80 vs 80 is a draw, with the same
                // background and animation but no crown; 70 vs 80 is a loss, with a green
                // background, the static lose image in the light view and the crown and border on
                // the opponent.
                if (myScore > compititorScore){
                    view_parent.setBackgroundColor(getResources().getColor(R.color.color_bd83f1));
                    playStarAnimation();
                    king_my_iv.setVisibility(View.VISIBLE);
                    head_my_iv.setBorderWidth(10.0f);
                    head_my_iv.setBorderColor(getResources().getColor(R.color.color_fc400));
                    head_iv.setImageResource(R.mipmap.ic_pk_win);
                }else if (myScore == compititorScore){
                    view_parent.setBackgroundColor(getResources().getColor(R.color.color_bd83f1));
                    playStarAnimation();
                    head_iv.setImageResource(R.mipmap.ic_pk_draw);
                }else {
                    // On a loss no rotation is started; the light view shows the lose background
                    // centered instead.
                    light_anim_iv.setScaleType(ImageView.ScaleType.CENTER);
                    view_parent.setBackgroundColor(getResources().getColor(R.color.color_56b092));
                    light_anim_iv.setImageResource(R.mipmap.ic_pk_lose_bg);
                    head_iv.setImageResource(R.mipmap.ic_pk_lose);
                    king_compititor_iv.setVisibility(View.VISIBLE);
                    head_compititor_iv.setBorderWidth(10.0f);
                    head_compititor_iv.setBorderColor(getResources().getColor(R.color.color_fc400));
                }
            }
        }

    }

    /**
     * 完成课程任务
     */
    public void finishCourseTask(boolean isFinish) {
        // Reports the task as finished with camp, course, business id and star. Success posts
        // RefreshCoursePageEvent and closes the activity only when isFinish is true. Failure is
        // only logged.
        HttpRequestClient.sendPostRequest("v1/childCamp/finishCourseTask",
                new FinishCourseParams(taskDetail.getCampId(),taskDetail.getCourseId(),courseTask.getBusinessId(), taskDetail.getStar()),
                Object.class, new HttpRequestClient.ResultHandler<Object>(MyApplication.getInstance().context) {
                    @Override
                    public void onSuccess(Object result) {
                        Log.d("PKEndFragment", "onSuccess:  完成课程任务");
                        EventBus.getDefault().post(new RefreshCoursePageEvent());
                        // Replay passes false so the page stays open for the new round; back
                        // passes true.
                        if (isFinish){
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The handler's own failure handling runs first, then the local log line.
                        super.onFailure(error);
                        Log.d("PKEndFragment", "onFailure: ");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.again_tv:
                // The finish request is sent on every replay tap, before the listener starts a new
                // round, so each replay reports the task again.
                finishCourseTask(false);
                if (replayListener != null){
                    replayListener.onReplay();
                }
                trackPlayEvent("pkReplay");
                break;
            case R.id.back_tv:
                // Back does not finish the activity itself; the activity closes only when the
                // request in finishCourseTask succeeds, so a failed request leaves the page open.
                finishCourseTask(true);
                trackPlayEvent("pkReback");
                break;
        }
    }

    /**
     * Callback for the replay button, which the host sets through setOnRePlayAgainListener; it
     * takes no arguments.
     */
    public interface OnReplayAgainListener {
        void onReplay();
    }

    public void setOnRePlayAgainListener(OnReplayAgainListener listener) {
        replayListener = listener;
    }
}
