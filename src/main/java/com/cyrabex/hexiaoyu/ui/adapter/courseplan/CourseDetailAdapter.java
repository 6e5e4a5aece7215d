/*
 * Shows a course's tasks as a vertical list of cards, and tapping a card opens PlayActivity for
 * that task with the course and plan ids given to the constructor. setTasks copies the list and
 * resets animatedPosition. The first unfinished task to be bound then gets an endless pulse, and
 * every other holder clears its own. Row height, bottom margin and the connector lines depend on
 * whether the row is the last one or the only one. A tap is throttled and logged, then reported to
 * the optional listener, and only after that is playback started.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.CourseDetailBean;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private String title;
	/**
	 * An adapter-owned copy that setTasks clears and refills. getTasks returns this same list, so
	 * editing it without a notify call leaves the rows stale.
	 */
	private List<CourseDetailBean.CourseTaskEntity> tasks = new ArrayList<>();
	private Long courseId;
	private Long planId;
	private CourseDetailItemClickListener onItemClickListener;

	/**
	 * -1 means no task has been picked to pulse yet. Once it is set, only that position pulses.
	 * Example: finish flags true, false, false bound in order 0, 1, 2 give 1; position 2 stays
	 * still.
	 */
	private int animatedPosition = -1;

	public CourseDetailAdapter(Long courseId, Long planId) {
		this.courseId = courseId;
		this.planId = planId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Passing null makes ArrayList.addAll throw. Resetting animatedPosition lets the new data pick
	 * its own pulsing task.
	 */
	public void setTasks(List<CourseDetailBean.CourseTaskEntity> tasks) {
		this.tasks.clear();
		this.tasks.addAll(tasks);
		animatedPosition = -1;
		notifyDataSetChanged();
	}

	public List<CourseDetailBean.CourseTaskEntity> getTasks() {
		return tasks;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CourseDetailAdapter.CourseTaskViewHolder courseTaskViewHolder = new CourseDetailAdapter.CourseTaskViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_course_detail, parent, false));
		return courseTaskViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		CourseDetailBean.CourseTaskEntity entity = tasks.get(position);
		CourseDetailAdapter.CourseTaskViewHolder courseTaskViewHolder = (CourseDetailAdapter.CourseTaskViewHolder) holder;
		courseTaskViewHolder.bind(position, entity);

	}

	@Override
	public int getItemCount() {
		if (tasks != null && tasks.size() > 0) {
			return tasks.size();
		}
		return 0;
	}

	/**
	 * 设置item的点击监听器
	 *
	 * @param onItemClickListener
	 */
	public void setOnItemClick(CourseDetailItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Caches the row's views. defaultBackground is read once, when the holder is built, so rows
	 * without a colour can restore it after a recycled view was given a ColorDrawable.
	 */
	class CourseTaskViewHolder extends RecyclerView.ViewHolder {
		private View lineView;
		private View shortLineView;
		private View pointView;
		private View contentLayout;
		private ImageView logoImage;
		private TextView nameText;
		private TextView statusText;
		private View taskLayout;
		private View rootView;
		private TextView scoreText;
		private Drawable defaultBackground;

		public CourseTaskViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			contentLayout = itemView.findViewById(R.id.rl_content);
			pointView = itemView.findViewById(R.id.view_point);
			lineView = itemView.findViewById(R.id.view_line);
			shortLineView = itemView.findViewById(R.id.view_line_s);
			logoImage = itemView.findViewById(R.id.logo_iv);
			nameText = itemView.findViewById(R.id.name_tv);
			statusText = itemView.findViewById(R.id.status_tv);
			taskLayout = itemView.findViewById(R.id.layout);
			scoreText = itemView.findViewById(R.id.tv_fish_bean_status);
			defaultBackground = contentLayout.getBackground();
		}

		/**
		 * Scales the task layout around its centre from 1 to 1.06 over 400 ms, then back,
		 * repeating without end.
		 */
		private void startPulseAnimation() {
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.06f, 1f, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(400);
			scaleAnimation.setRepeatMode(Animation.REVERSE);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			taskLayout.setAnimation(scaleAnimation);
		}

		public void bind(final int position, final CourseDetailBean.CourseTaskEntity task) {
			// A recycled holder may still carry the pulse from another position, so it is cleared
			// before deciding again.
			taskLayout.clearAnimation();
			//是否完成任务
			if (task.getFinishStatus()) {
				statusText.setVisibility(View.GONE);
			} else {
				statusText.setVisibility(View.VISIBLE);
				// Claims the pulse when nobody holds it yet, or keeps it when this is the position
				// that already holds it.
				if (animatedPosition < 0 || animatedPosition == position) {
					animatedPosition = position;
					startPulseAnimation();
				}
			}

			//积分进度
			scoreText.setText(task.getTaskAlreadyScore() + "/" + task.getTaskTotalScore());

			// Both branches set height and margin because holders are reused. The last row is
			// 110dp tall with a 40-pixel bottom margin; other rows are 115dp with no margin.
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
			if (position == tasks.size() - 1) {
				shortLineView.setVisibility(View.GONE);
				layoutParams.height = ScreenUtil.dpToPx(shortLineView.getContext(), 110);
				layoutParams.bottomMargin = 40;
				rootView.setLayoutParams(layoutParams);
			} else {
				shortLineView.setVisibility(View.VISIBLE);
				layoutParams.bottomMargin = 0;
				layoutParams.height = ScreenUtil.dpToPx(shortLineView.getContext(), 115);
				rootView.setLayoutParams(layoutParams);
			}

			ImageLoader2.loadImage(logoImage, task.getHeadImage());
			FontUtils.applyLantingText(nameText, task.getTaskName());
			FontUtils.applyLanting(statusText);

			// This logging runs on every bind of a finished task, not on a tap.
			if (task.getFinishStatus()) {
				LogHelper.logClickWithIds("taskList", task.getTaskName(), planId, task.getCourseTaskId());
			}

			// A new listener is made on each bind and captures this position and task. Quick
			// repeat taps are dropped, and the listener is told before PlayActivity starts.
			contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle2.isFastClick()) {
						return;
					}

					LogHelper.logClickWithExtension("taskList", task.getTaskName(), planId, task.getCourseTaskId(), ChineseCourseDetailActivity.courseName);
					if (onItemClickListener != null) {
						onItemClickListener.onClick(position);
					}

					PlayActivity.start(v.getContext(), courseId, planId, task.getCourseTaskId());
				}
			});

			// Only values containing '#' are parsed, after trimming, for example "#FF8800". A
			// malformed value that contains '#' makes Color.parseColor throw.
			if (!TextUtils.isEmpty(task.getBackground()) && task.getBackground().contains("#")) {
				contentLayout.setBackground(new ColorDrawable(Color.parseColor(task.getBackground().trim())));
			} else {
				contentLayout.setBackground(defaultBackground);
			}

			//只有一个任务时
			if (tasks.size() == 1) {
				pointView.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				shortLineView.setVisibility(View.GONE);
			} else {
				pointView.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Receives the adapter position of the tapped row before the play screen opens.
	 */
	public interface CourseDetailItemClickListener {
		void onClick(int position);
	}
}
