/*
 * Shows a list of course cards, one per CourseWrongBean, each with a lesson-type badge, a cover
 * image, a title, a lesson number and a mistake count. setWrongList swaps in a new list and
 * redraws every row. onBindViewHolder hands the bean at each position to MathWrongViewHolder.bind,
 * which fills the views and attaches a click that logs the tap and opens the course's jump URL in
 * a landscape web view. The adapter keeps the caller's list object itself, so getWrongList returns
 * that same list.
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.config.type.LessonType;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.CourseWrongBean;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 数理化错题本列表页
 */

public class MathWrongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Starts empty so getItemCount is 0 before any data arrives; setWrongList replaces the
   * reference, so passing null would make getItemCount throw.
   */
  private List<CourseWrongBean> wrongList = new ArrayList<>();

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.item_math_wrong_list, parent, false);
    return new MathWrongViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates MathWrongViewHolder.
    MathWrongViewHolder viewHolder = (MathWrongViewHolder) holder;
    viewHolder.bind(wrongList.get(position));
  }

  @Override
  public int getItemCount() {
    return wrongList.size();
  }

  public List<CourseWrongBean> getWrongList() {
    return wrongList;
  }

  public void setWrongList(List<CourseWrongBean> wrongList) {
    this.wrongList = wrongList;
    // Redraws every row, since the new list may share nothing with the old one.
    this.notifyDataSetChanged();
  }

  static class MathWrongViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private TextView courseTypeView;
    private ImageView iconView;
    private TextView nameView;
    private TextView countView;
    private TextView positionView;

    MathWrongViewHolder(@NonNull View itemView) {
      super(itemView);
      this.context = itemView.getContext();
      courseTypeView = itemView.findViewById(R.id.type_course_tv);
      iconView = itemView.findViewById(R.id.icon_iv);
      nameView = itemView.findViewById(R.id.name_tv);
      countView = itemView.findViewById(R.id.count_tv);
      positionView = itemView.findViewById(R.id.position_tv);
      FontUtils.applyLanting(nameView);
      FontUtils.applyLanting(countView);
    }

    public void bind(CourseWrongBean course) {
      int position = getAdapterPosition();
      // Badge background, text colour and label are all looked up from the same course type, so
      // they always match.
      courseTypeView.setBackground(LessonType.getBackground(context, course.getCourseType()));
      courseTypeView.setTextColor(LessonType.getColor(context, course.getCourseType()));
      courseTypeView.setText(LessonType.getText(course.getCourseType()));
      // A mistake count of 5 shows as "5题", and a course number of 3 below shows as "第3课".
      String count = course.getMistakeCount() + "题";
      countView.setText(count);
      String position2 = String.format("第%d课", course.getCourseNum());
      positionView.setText(position2);
      nameView.setText(course.getTitle());
      // Glide crops the cover to fill the view, then rounds its corners by getCornerRadius pixels.
      Glide.with(context)
          .load(course.getHeadImg())
          .transform(
              new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
              new com.bumptech.glide.load.resource.bitmap.RoundedCorners(getCornerRadius())
          )
          .into(iconView);

      // Replaced on every bind so a recycled row opens the course it now shows, not the one it
      // showed before.
      itemView.setOnClickListener(v -> onItemClick(course, v));
    }

    private void onItemClick(CourseWrongBean course, View v) {
      LogHelper.logClickDetails("wrong_question", "click_Wrong chapter",
              "", "", String.valueOf(course.getId()), "");
      WebViewBrowserActivity.startLandscape(context, course.getJumpUrl());
    }

    /**
     * Turns 10dp into pixels: at density 2.0 this is 10 * 2 + 0.5 = 20.5, which Math.round makes
     * 21.
     */
    private int getCornerRadius() {
      return Math.round(10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
  }
}
