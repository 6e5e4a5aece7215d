/*
 * Shows the end screen of a head-to-head round: the child's name, avatar and score beside a robot
 * opponent's, with a win, tie or loss heading and background. Arguments packed by newInstance are
 * read in two places: the base class reads the two task beans in onCreate, and populateViews reads
 * the robot and both scores. initView applies fonts and, on Android M and later, the host theme
 * and a status-bar margin, then fills the views and submits the study result. When the result
 * arrives or fails, showResult in the base class runs its popup and stage audio. The replay button
 * notifies a listener and the back button closes the host activity.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieComposition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.FishBeanPopup;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

/*
 *描    述：pk活动（任务）结束页
 */
public class ActivityPKEndFragment extends BaseActivityEndFragment implements View.OnClickListener {
    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.top_layout)
    ViewGroup top_layout_rl;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.head_tv)
    TextView head_tv;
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

    /**
     * Set through setOnRePlayAgainListener and may stay null, so the replay click checks it before
     * calling.
     */
    private OnReplayAgainListener replayListener;
    /**
     * These three are read from the arguments in populateViews; both scores default to 0 when
     * their key is absent.
     */
    private RobotBean robotBean;
    private int myScore;
    private int compititorScore;
    /**
     * Loaded by loadStarAnimation only in the win and tie branches of populateViews.
     */
    private LottieComposition starAnimation;

    /**
     * The bundle keys written here must match the ones read back: the two task beans in
     * BaseActivityEndFragment.onCreate, and the robot and scores in populateViews. All three
     * objects go in through putSerializable, so their classes must implement Serializable.
     */
    public static ActivityPKEndFragment newInstance(TaskDetaiBean taskDetail, CourseTaskDetailPoBean courseTaskDetail, RobotBean robotBean,
                                                    int myScore, int compititorScore) {
        ActivityPKEndFragment fragment = new ActivityPKEndFragment();
        Bundle args = new Bundle();
        args.putSerializable("TaskDetaiBean", taskDetail);
        args.putSerializable("robotBean", robotBean);
        args.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        args.putInt("my_score", myScore);
        args.putInt("compititor_score", compititorScore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        super.initView(savedInstanceState, view);
        // The theme and the top margin are applied only from API 23 (M) upward; older devices skip
        // both steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateBackground();
            applyTopMargin();
        }
        applyFonts();
        bindClickListeners();
        // populateViews ends by submitting the study result, unless a task bean is missing and it
        // returns early.
        populateViews();
        trackPlayLog("taskActivityEnd");
    }

    private void applyFonts() {
        topbarview.setTransparentStyle();
        FontUtils.applyLanting(score_my_tv);
        FontUtils.applyLanting(score_compititor_tv);
        FontUtils.applyLanting(again_tv);
        FontUtils.applyLanting(back_tv);
        FontUtils.applyLanting(head_tv);
    }

    /**
     * fromFileSync parses the asset on the calling thread, so the caller waits until the
     * composition is ready.
     */
    private void loadStarAnimation() {
        //星星动画
        starAnimation = LottieComposition.Factory.fromFileSync(activity, "lottie/star.json");
    }

    private void bindClickListeners() {
        again_tv.setOnClickListener(this);
        back_tv.setOnClickListener(this);
    }

    @Override
    protected void onStudyResultReceived(UserStudyResultBean userStudyResultBean) {
        super.onStudyResultReceived(userStudyResultBean);
        scoreHelper.showResult(userStudyResultBean, new FishBeanPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                showResult();
            }
        });
    }

    @Override
    protected void onStudyError(String errorMsg) {
        super.onStudyError(errorMsg);
        showResult();
    }

    /**
     * The host must be a PlayActivity, or the cast throws ClassCastException; the null check
     * covers an activity field that is still null.
     */
    public void updateBackground() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    private void applyTopMargin() {
        // Sets the top layout's top margin to the status bar height; a reported height of 0 leaves
        // the margin untouched.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                // The cast assumes the top layout's parent is a RelativeLayout; any other parent
                // throws here, and the catch only prints the stack trace.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_layout_rl.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills both player panels and chooses the outcome styling, then submits the study result. It
     * returns early, without submitting, when either task bean read in the base onCreate is null.
     */
    private void populateViews() {
        if (getArguments() != null) {
            robotBean = (RobotBean) getArguments().getSerializable("robotBean");
            myScore = getArguments().getInt("my_score", 0);
            compititorScore = getArguments().getInt("compititor_score");
        }

        if (taskDetail == null) {
            return;
        }

        if (courseTaskDetail == null) {
            return;
        }

        // Avatar choice: a non-empty head image is loaded from the baby info. Otherwise sex "male"
        // gives the boy default, any other non-empty sex gives the girl default, and an empty sex
        // also gives the boy default. getBabyInfo must not return null here.
        GetBabyInfoBean getBabyInfoBean = UserManager.getInstance().getBabyInfo();
        if (TextUtils.isEmpty(getBabyInfoBean.getHeadImage())) {
            if (!TextUtils.isEmpty(getBabyInfoBean.getSex())) {
                if (TextUtils.equals(getBabyInfoBean.getSex(), "male")) {
                    head_my_iv.setImageResource(R.mipmap.ic_boy_default);
                } else {
                    head_my_iv.setImageResource(R.mipmap.ic_girl_default);
                }
            } else {
                head_my_iv.setImageResource(R.mipmap.ic_boy_default);
            }
        } else {
            ImageLoader2.loadImage(head_my_iv, UserManager.getInstance().getBabyInfo().getHeadImage());
        }
        // An empty name falls back to the fixed label 宝贝. Each score is shown as the number
        // followed by 分, so 85 becomes 85分.
        name_my_tv.setText(TextUtils.isEmpty(getBabyInfoBean.getName()) ? "宝贝" : getBabyInfoBean.getName());
        score_my_tv.setText(myScore + "分");

        // robotBean is used without a null check, so the robotBean argument must be present.
        name_compititor_tv.setText(robotBean.getName());
        ImageLoader2.loadImage(head_compititor_iv, robotBean.getHeadImage());

        score_compititor_tv.setText(compititorScore + "分");

        // Example: 80 against 60 takes this win branch, which sets the color_bd83f1 background,
        // loads the stars, and gives the child's avatar the crown and a 10-wide color_fc400
        // border.
        if (myScore > compititorScore) {
            view_parent.setBackgroundColor(getResources().getColor(R.color.color_bd83f1));
            loadStarAnimation();
            king_my_iv.setVisibility(View.VISIBLE);
            head_my_iv.setBorderWidth(10f);
            head_my_iv.setBorderColor(getResources().getColor(R.color.color_fc400));
            head_iv.setImageResource(R.mipmap.ic_activity_o);
            head_tv.setText("战胜");
        } else if (myScore == compititorScore) {
            view_parent.setBackgroundColor(getResources().getColor(R.color.color_bd83f1));
            loadStarAnimation();
            head_iv.setImageResource(R.mipmap.ic_activity_g);
            head_tv.setText("平手");
        } else {
            view_parent.setBackgroundColor(getResources().getColor(R.color.color_56b092));
            head_iv.setImageResource(R.mipmap.ic_activity_b);
            head_tv.setText("战败");
            king_compititor_iv.setVisibility(View.VISIBLE);
            head_compititor_iv.setBorderWidth(10f);
            head_compititor_iv.setBorderColor(getResources().getColor(R.color.color_fc400));
        }
        submitStudyResult();
    }

    @Override
    public void onClick(View v) {
        // Replay calls the listener only if one is set, but logs its event either way. Back logs
        // its event first and then finishes the host activity, which closes this fragment with it.
        switch (v.getId()) {
            case R.id.again_tv:
                if (replayListener != null) {
                    replayListener.onReplayAgain();
                }
                trackPlayEvent("taskActivityEndReplay");
                break;
            case R.id.back_tv:
                trackPlayEvent("taskActivityEndFinished");
                activity.finish();
                break;
        }
    }

    public void setOnRePlayAgainListener(OnReplayAgainListener listener) {
        this.replayListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_play_pk_end;
    }

    public interface OnReplayAgainListener {
        void onReplayAgain();
    }
}
