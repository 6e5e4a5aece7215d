/*
 * Shows a math course's modules as a vertical timeline. Each row has connector lines around its
 * point, a rounded card coloured from the module's own colours, and a finished mark. The first
 * unlocked, unfinished module to be bound pulses. setModules and setTipsVisible both reset that
 * choice and rebind every row, and tipsVisible controls a tips panel that only "report" and
 * "wreport" modules show. Tapping an unlocked module that has a jump URL logs it and opens
 * WebViewBrowserActivity: without a top bar for report modules, in landscape for the rest.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.MathCourseDetailBean;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class MathCourseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<MathCourseDetailBean.CourseTaskEntity> modules = new ArrayList<>();
	private Long courseId;
	/**
	 * -1 means no module has been picked to pulse. Once set, only that position pulses, until
	 * setModules or setTipsVisible resets it.
	 */
	private int animatedPosition = -1;

	private boolean tipsVisible;


	public MathCourseDetailAdapter(Long courseId) {
		this.courseId = courseId;
	}

	public void setModules(List<MathCourseDetailBean.CourseTaskEntity> modules) {
		this.modules.clear();
		this.modules.addAll(modules);
		animatedPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Resetting animatedPosition lets the full rebind pick the pulsing module again.
	 */
	public void setTipsVisible(boolean visible){
		animatedPosition = -1;
		this.tipsVisible = visible;
		notifyDataSetChanged();
	}

	public List<MathCourseDetailBean.CourseTaskEntity> getModules() {
		return modules;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MathCourseTaskViewHolder courseTaskViewHolder = new MathCourseTaskViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_math_course_detail, parent, false));
		return courseTaskViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		MathCourseDetailBean.CourseTaskEntity entity = modules.get(position);
		MathCourseTaskViewHolder courseTaskViewHolder = (MathCourseTaskViewHolder) holder;
		courseTaskViewHolder.bind(position, entity);

	}

	@Override
	public int getItemCount() {
		if (modules != null && modules.size() > 0) {
			return modules.size();
		}
		return 0;
	}

	class MathCourseTaskViewHolder extends RecyclerView.ViewHolder {
		private View lineView;
		private View secondLineView;
		private View pointView;
		private ImageView statusImage;
		private ImageView logoImage;
		private TextView titleText;
		private TextView subtitleText;
		private View moduleLayout;
		private View rootView;

		private View tipsLayout;
		private TextView tipsText;

		public MathCourseTaskViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			pointView = itemView.findViewById(R.id.view_point);
			statusImage = itemView.findViewById(R.id.status_iv);
			lineView = itemView.findViewById(R.id.view_line);
			secondLineView = itemView.findViewById(R.id.view_line2);
			logoImage = itemView.findViewById(R.id.logo_iv);
			titleText = itemView.findViewById(R.id.title_tv);
			subtitleText = itemView.findViewById(R.id.subtitle_tv);
			moduleLayout = itemView.findViewById(R.id.layout);

			// tipsText is looked up inside the tips layout, not the whole row.
			tipsLayout = itemView.findViewById(R.id.activity_tips_ll);
			tipsText = tipsLayout.findViewById(R.id.tips_tv);

			FontUtils.applyLanting(titleText);
			FontUtils.applyLanting(tipsText);

			// Default card with a 20-pixel radius, a 1-pixel #f4f4f4 border and #ececec fill; bind
			// replaces it on every call.
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(20);
			gradientDrawable.setStroke(1, Color.parseColor("#f4f4f4"));
			gradientDrawable.setColor(Color.parseColor("#ececec"));
			moduleLayout.setBackgroundDrawable(gradientDrawable);
		}

		/**
		 * Scales the card around its centre up to 1.05 over 400 ms and back, repeating without
		 * end.
		 */
		private void startPulseAnimation() {
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f,1.05f,1f,1.05f,
					Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			scaleAnimation.setDuration(400);
			scaleAnimation.setRepeatMode(Animation.REVERSE);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			moduleLayout.startAnimation(scaleAnimation);
		}

		public void bind(final int position, final MathCourseDetailBean.CourseTaskEntity task) {
			// INVISIBLE keeps the line's space. With a single module the position 0 branch wins,
			// so the lower line stays visible.
			if (position == 0){
				lineView.setVisibility(View.INVISIBLE);
				secondLineView.setVisibility(View.VISIBLE);
			}else if (position == modules.size() - 1){
				lineView.setVisibility(View.VISIBLE);
				secondLineView.setVisibility(View.INVISIBLE);
			}else {
				lineView.setVisibility(View.VISIBLE);
				secondLineView.setVisibility(View.VISIBLE);
			}

			ImageLoader2.loadImage(logoImage, task.getModuleIcon());
			titleText.setText(task.getModuleTitle());
			subtitleText.setText(task.getModuleSubtitle());

			// Cleared first because a recycled holder may still carry another row's pulse.
			moduleLayout.clearAnimation();
			// A locked module gets the grey point, no status mark and never pulses. Only unlocked,
			// unfinished modules compete for the pulse.
			if (task.isUnlock()){
				pointView.setBackgroundResource(R.drawable.bg_rect_dark_yellow_radius_25);
				if (task.isFinish()){
					statusImage.setVisibility(View.VISIBLE);
				}else {
					statusImage.setVisibility(View.GONE);
					if (animatedPosition < 0 || animatedPosition == position){
						animatedPosition = position;
						startPulseAnimation();
					}
				}
			}else {
				pointView.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_16);
				statusImage.setVisibility(View.GONE);
			}

			// Colours are parsed only when they contain '#'; a malformed one that does makes
			// Color.parseColor throw. A missing fill falls back to #ececec and a missing border to
			// #f4f4f4.
			if (!TextUtils.isEmpty(task.getBgColor()) && task.getBgColor().contains("#")){
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setCornerRadius(20);
				gradientDrawable.setColor(Color.parseColor(task.getBgColor()));
				if (!TextUtils.isEmpty(task.getBorderColor()) && task.getBorderColor().contains("#")){
					gradientDrawable.setStroke(1,Color.parseColor(task.getBorderColor()));
				}else {
					gradientDrawable.setStroke(1,Color.parseColor("#f4f4f4"));
				}
				moduleLayout.setBackgroundDrawable(gradientDrawable);
			}else {
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setCornerRadius(20);
				gradientDrawable.setColor(Color.parseColor("#ececec"));
				if (!TextUtils.isEmpty(task.getBorderColor()) && task.getBorderColor().contains("#")){
					gradientDrawable.setStroke(1,Color.parseColor(task.getBorderColor()));
				}else {
					gradientDrawable.setStroke(1,Color.parseColor("#f4f4f4"));
				}
				moduleLayout.setBackgroundDrawable(gradientDrawable);
			}

			// Only the title colour comes from the module, with #888888 as default; the subtitle
			// colour is never changed here.
			if (!TextUtils.isEmpty(task.getTextColor()) && task.getTextColor().contains("#")){
				titleText.setTextColor(Color.parseColor(task.getTextColor()));
			}else {
				titleText.setTextColor(Color.parseColor("#888888"));
			}

			// The tips panel needs both a report module code and tipsVisible set to true.
			String code = task.getModuleCode();
			if (TextUtils.equals(code, "report") || TextUtils.equals(code,"wreport")){
				tipsLayout.setVisibility(tipsVisible ? View.VISIBLE : View.GONE);
			}else {
				tipsLayout.setVisibility(View.GONE);
			}

			// A tap on a locked module, or on one with an empty jump URL, does nothing. Otherwise
			// the module code is logged before the page opens.
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (task.isUnlock() && !TextUtils.isEmpty(task.getJumpUrl())) {
						String moduleCode = task.getModuleCode();
						LogHelper.logClickWithPosition("clickModule","click_Chapter module",task.getModuleCode(),"");
						if (TextUtils.equals(moduleCode, "report") || TextUtils.equals(moduleCode, "wreport")){
							WebViewBrowserActivity.startWithoutTopbar(v.getContext(), task.getJumpUrl());
						}else {
							WebViewBrowserActivity.startLandscape(v.getContext(), task.getJumpUrl());
						}
					}
				}
			});

		}
	}
}
