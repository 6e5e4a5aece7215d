/*
 * Shows the course plan home list, one row per catalog, with title, image and markers for trial,
 * studied and locked. Every position is its own view type. Even positions inflate the item1 layout
 * and odd ones item2, and a holder is reused only for its own position. setCatalogs copies the
 * data and computes highlightPosition, the last unlocked catalog before the first locked one; that
 * row's light circle animates and all others clear theirs. Taps on a header image go to the
 * optional listener with the row position.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.data.CourseCatalogRspData;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.CourseCatalogsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程计划主页 适配器
 *
 */

public class CoursePlanMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<CourseCatalogRspData> catalogs = new ArrayList<>();
	private CoursePlanItemClickListener itemClickListener;

	/**
	 * Index of the row whose light circle animates; setCatalogs recomputes it.
	 */
	private int highlightPosition = 0;

	public void setCatalogs(List<CourseCatalogRspData> catalogs) {
		this.catalogs.clear();
		this.catalogs.addAll(catalogs);

		// Example: unlock flags true, true, false, false give highlightPosition 1. If the first
		// catalog is locked, or every catalog is unlocked, highlightPosition stays at 0.
		highlightPosition = 0;
		int index = 0;
		// Only the leading run of unlocked catalogs counts. Any unlocked catalog after the first
		// locked one does not move the highlight.
		while (index < this.catalogs.size()){
			if (this.catalogs.get(index).isUnlock()){
				index++;
			}else {
				if (index > 0){
					highlightPosition = index - 1;
				}
				break;
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Called with the view type, which equals the position.
	 */
	private boolean isEvenPosition(int position) {
		return position % 2 == 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemViewType returns the position, so rows 0, 2, 4 use item1 and rows 1, 3, 5 use
		// item2.
		if (isEvenPosition(viewType)) {
			return new CoursePlanViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.viewholder_math_course_plan_item1, parent, false));
		} else {
			return new CoursePlanViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.viewholder_math_course_plan_item2, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CourseCatalogRspData catalog = catalogs.get(position);
		CoursePlanViewHolder coursePlanViewHolder = (CoursePlanViewHolder) holder;
		coursePlanViewHolder.bind(catalog, position);
	}

	/**
	 * 光停留动画
	 *
	 */
	private void startLightAnimation(CoursePlanViewHolder holder) {
		// Loads a fresh copy of anim_scale_and_alpha each time and starts it on this holder's
		// light circle.
		Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.anim_scale_and_alpha);
		holder.lightCircleView.startAnimation(animation);
	}

	@Override
	public int getItemCount() {
		return catalogs.size();
	}

	public void setOnItemClickListener(CoursePlanItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * 主页课程计划条目
	 *
	 */
	class CoursePlanViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout rootLayout;
		public ImageView backgroundImage;
		public View moveLayout;
		public ImageView headerImage;
		public TextView nameText;
		public View lightCircleView;
		public View testListenLayout;
		public View lockView;
		public TextView testText;
		public View courseLockImage;
		public ImageView studiedImage;

		public CoursePlanViewHolder(View itemView) {
			super(itemView);
			rootLayout = itemView.findViewById(R.id.item_root_rl);
			backgroundImage = itemView.findViewById(R.id.item_bg_iv);
			moveLayout = itemView.findViewById(R.id.item_move_rl);
			headerImage = itemView.findViewById(R.id.plan_item_header_iv);
			nameText = itemView.findViewById(R.id.plan_item_name_tv);
			lightCircleView = itemView.findViewById(R.id.light_circle_view);
			testListenLayout = itemView.findViewById(R.id.test_listen_rl);
			lockView = itemView.findViewById(R.id.view_lock);
			testText = itemView.findViewById(R.id.test_tv);
			courseLockImage = itemView.findViewById(R.id.course_lock_iv);
			studiedImage = itemView.findViewById(R.id.already_study_iv);
		}

		/**
		 * Course type 1 shows the trial badge, and the finish flag shows the studied mark.
		 */
		public void bind(final CourseCatalogRspData catalog, final int position) {
			FontUtils.applyLanting(testText);
			FontUtils.applyLantingText(nameText, catalog.getCatalogTitle());
			ImageLoader2.loadImage(headerImage, catalog.getCatalogImg());
			//1:试听
			testListenLayout.setVisibility(catalog.getCourseType() == 1 ? View.VISIBLE : View.GONE);

			//已学习需要展示‘已学’标志
			studiedImage.setVisibility(catalog.isFinish() ? View.VISIBLE : View.GONE);

			//已解锁
			if (catalog.isUnlock()) {
				lockView.setVisibility(View.GONE);
				courseLockImage.setVisibility(View.GONE);
			} else {
				//已购买的试听课显示开课日期
				if (catalog.isBuy() && catalog.getCourseType() == 1) {
					String startDateStr = DateUtils.formatMillis(catalog.getFirstBeginTime(), "MM月dd日") + "开课";
					nameText.setText(startDateStr);
				}
				lockView.setVisibility(View.VISIBLE);
				courseLockImage.setVisibility(View.VISIBLE);
			}

			//光停留动画
			if (highlightPosition == position) {
				startLightAnimation(this);
			} else {
				lightCircleView.clearAnimation();
			}

			// itemClickListener is read at tap time, so a listener set after binding still
			// receives taps.
			headerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});

			// The last row gets a 60-pixel bottom margin and the others are reset to 0, since the
			// same holder can be rebound.
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
			if (position == catalogs.size() - 1){
				layoutParams.bottomMargin = 60;
			}else {
				layoutParams.bottomMargin  = 0;
			}
			itemView.setLayoutParams(layoutParams);
		}
	}

	public interface CoursePlanItemClickListener {
		void onItemClick(int position);
	}
}
