/*
 * Shows the result screen after a head-to-head round between the child and a robot opponent.
 * newInstance packs the two task beans, the robot and both scores into the argument Bundle.
 * initView then works in a fixed order: it applies the play theme and status-bar margin on Android
 * M and up, styles the views and wires the two buttons. Last, loadArguments reads the Bundle back
 * to fill in names, avatars, scores and the win, draw or lose styling. Study results reported by
 * the base class are shown through scoreHelper, and the buttons either hand control to a
 * ReplayAgainListener or close the host activity.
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
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * PK场景结束触发页面
 */
public class PKEndFragment extends BaseEndFragment implements View.OnClickListener {

	@BindView(R.id.topbarview)
	TopBarView topbarview;
	@BindView(R.id.top_layout)
	ViewGroup top_layout_rl;
	@BindView(R.id.light_anim_iv)
	ImageView light_anim_iv;
	@BindView(R.id.head_iv)
	ImageView head_iv;

	//小朋友信息
	@BindView(R.id.head_my_iv)
	RoundedImageView head_my_iv;
	@BindView(R.id.king_my_iv)
	ImageView king_my_iv;
	@BindView(R.id.name_my_tv)
	TextView name_my_tv;
	@BindView(R.id.score_my_tv)
	TextView score_my_tv;

	//竞争者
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
	 * Set through setOnRePlayAgainListener and may stay null, in which case the replay button only
	 * logs its event.
	 */
	private ReplayAgainListener replayListener;
	private CourseTaskDetailPoBean courseTaskDetail;
	private TaskDetaiBean taskDetail;
	private RobotBean robot;
	/**
	 * Both scores come from the Bundle, and comparing them in loadArguments picks the win, draw or
	 * lose styling.
	 */
	private int myScore;
	private int compititorScore;
	private LottieComposition lottieComposition;
	private List<View> views = new ArrayList<>();
	private String finishParamKey = "finish_param";

	/**
	 * The Bundle keys written here must match the ones read in loadArguments; the bean types
	 * travel as Serializable values.
	 */
	public static PKEndFragment newInstance(TaskDetaiBean taskDetail,
	                                        CourseTaskDetailPoBean courseTaskDetail,
	                                        RobotBean robotBean,
	                                        int myScore,
	                                        int compititorScore) {
		PKEndFragment fragment = new PKEndFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("TaskDetaiBean", taskDetail);
		bundle.putSerializable("robotBean", robotBean);
		bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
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
	protected void initView(Bundle savedInstanceState, View root) {
		super.initView(savedInstanceState, root);

		// The theme and the status-bar margin are applied only from Android M (API 23) up, so on
		// older versions the top layout keeps the margin set in its layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			finishPlay();
			applyStatusBarMargin();
		}

		// initViews sets the fixed title before loadArguments may replace it with the task name;
		// reversing the two calls would overwrite the task name with the fixed title.
		initViews();
		bindClickListeners();
		loadArguments();
	}

	private void initViews() {
		topbarview.setTransparentStyle();
		topbarview.setTitle("小小测试场");
		FontUtils.applyLanting(score_my_tv);
		FontUtils.applyLanting(score_compititor_tv);
		FontUtils.applyLanting(again_tv);
		FontUtils.applyLanting(back_tv);
	}

	/**
	 * 开始星星动画
	 */
	private void startStarAnimation() {
		// The star Lottie composition is read synchronously from assets on the calling thread and
		// kept in a field, and the light image starts the anim_rotate_5s animation.
		lottieComposition = LottieComposition.Factory.fromFileSync(activity, "lottie/star.json");

		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
		light_anim_iv.startAnimation(animation);

	}

	/**
	 * 添加点击事件
	 */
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

			}
		});
	}

	@Override
	protected void onStudyError(String msg) {
		super.onStudyError(msg);
	}

	public void finishPlay() {
		// The host must be a PlayActivity, because the cast runs before the null check.
		PlayActivity mPlayActivity = (PlayActivity) activity;
		if (mPlayActivity != null) {
			mPlayActivity.applyTheme();
		}
	}

	/**
	 * 处理状态栏
	 */
	private void applyStatusBarMargin() {
		// Moves the top layout down by the status bar height; a height of 0 or less leaves it
		// unchanged. The cast requires RelativeLayout params, and any exception it raises is
		// caught and printed.
		int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
		if (statusBarHeight > 0) {
			try {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_layout_rl.getLayoutParams();
				params.topMargin = statusBarHeight;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void loadArguments() {
		// Reads back what newInstance stored; a missing my_score or compititor_score yields 0.
		if (getArguments() != null) {
			courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
			taskDetail = (TaskDetaiBean) getArguments().getSerializable("TaskDetaiBean");
			robot = (RobotBean) getArguments().getSerializable("robotBean");
			myScore = getArguments().getInt("my_score", 0);
			compititorScore = getArguments().getInt("compititor_score");
		}
		// Without a task bean nothing is filled in, and the fixed title from initViews stays.
		if (taskDetail == null) {
			return;
		}
		if (!TextUtils.isEmpty(taskDetail.getTaskName())) {
			topbarview.setTitle(taskDetail.getTaskName());
			topbarview.setTextColor(getResources().getColor(R.color.white));
		}
		// Without the course task bean, the avatars, scores and result styling stay as the layout
		// defines them, and disableNoNetTip is not called.
		if (courseTaskDetail == null) {
			return;
		}

		GetBabyInfoBean babyInfoBean = UserManager.getInstance().getBabyInfo();
		// With no head image, a sex of "male" or an empty sex picks the boy avatar and any other
		// non-empty value picks the girl avatar; a non-empty head image URL is loaded instead.
		if (TextUtils.isEmpty(babyInfoBean.getHeadImage())) {
			if (!TextUtils.isEmpty(babyInfoBean.getSex())) {
				if (TextUtils.equals(babyInfoBean.getSex(), "male")) {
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

		// Falls back to 宝贝 when the name is empty. Scores are shown as the number followed by 分,
		// so 85 becomes "85分".
		name_my_tv.setText(TextUtils.isEmpty(babyInfoBean.getName()) ? "宝贝" : babyInfoBean.getName());
		score_my_tv.setText(myScore + "分");
		name_compititor_tv.setText(robot.getName());
		ImageLoader2.loadImage(head_compititor_iv, robot.getHeadImage());
		score_compititor_tv.setText(compititorScore + "分");

		// Only a strictly higher score wins. At 90 vs 80 the child gets the purple background,
		// spinning light, crown and a 10f border. At 80 vs 80 the background and light are the
		// same but there is no crown. At 70 vs 80 the background is green and a static lose image
		// replaces the light, which never starts spinning, while the crown and border go to the
		// opponent.
		if (myScore > compititorScore) {
			view_parent.setBackgroundColor(getResources().getColor(R.color.color_bd83f1));
			startStarAnimation();
			king_my_iv.setVisibility(View.VISIBLE);
			head_my_iv.setBorderWidth(10f);
			head_my_iv.setBorderColor(getResources().getColor(R.color.color_fc400));
			head_iv.setImageResource(R.mipmap.ic_pk_win);
		} else if (myScore == compititorScore) {
			view_parent.setBackgroundColor(getResources().getColor(R.color.color_bd83f1));
			startStarAnimation();
			head_iv.setImageResource(R.mipmap.ic_pk_draw);
		} else {
			// CENTER scale type shows the lose background at its own size instead of the light
			// image's scaling.
			light_anim_iv.setScaleType(ImageView.ScaleType.CENTER);
			view_parent.setBackgroundColor(getResources().getColor(R.color.color_56b092));
			light_anim_iv.setImageResource(R.mipmap.ic_pk_lose_bg);
			head_iv.setImageResource(R.mipmap.ic_pk_lose);
			king_compititor_iv.setVisibility(View.VISIBLE);
			head_compititor_iv.setBorderWidth(10f);
			head_compititor_iv.setBorderColor(getResources().getColor(R.color.color_fc400));
		}

		// Reached only when both beans were present, since the returns above skip it.
		activity.disableNoNetTip();
	}

	@Override
	public void onClick(View view) {
		// Replay has no fast-click guard and logs pkReplay even when no listener is set.
		switch (view.getId()) {
			case R.id.again_tv:
				if (replayListener != null) {
					replayListener.onReplayAgain();
				}
				trackPlayEvent("pkReplay");
				break;
			case R.id.back_tv:
				// Rapid repeat taps on Back are ignored; otherwise it logs pkReback and finishes
				// the whole host activity, not just this fragment.
				if (ClickThrottle2.isFastClick()) {
					return;
				}
				trackPlayEvent("pkReback");
				activity.finish();
				break;
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops replay callbacks.
	 */
	public void setOnRePlayAgainListener(ReplayAgainListener listener) {
		this.replayListener = listener;
	}

	/**
	 * Callback for the replay button; how the round restarts is left to the implementer.
	 */
	public interface ReplayAgainListener {
		void onReplayAgain();
	}
}
