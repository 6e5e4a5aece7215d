/*
 * Lists composition camps on the review-records page, each row showing the camp name, how many
 * reviews have been used out of the total, and two buttons. The submit button is hidden once all
 * reviews are used; it logs a click and opens HomeworkActivity for a deep composition in that
 * camp. The records button logs a click and opens CompositionRecordsActivity for the camp.
 * setDetails copies the given list and redraws everything.
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.ReviewCompositionBean.CompositionDetailBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.CompositionRecordsActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 评阅记录作文列表
 */

public class ReviewCompositionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private QLActivity activity;
  /**
   * Owned by the adapter; setDetails clears and refills it, so it never holds the caller's list
   * object, and a null argument would throw.
   */
  private List<CompositionDetailBean> details = new ArrayList<>();

  public ReviewCompositionAdapter(QLActivity activity) {
    this.activity = activity;
  }

  public void setDetails(List<CompositionDetailBean> details) {
    this.details.clear();
    this.details.addAll(details);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CompositionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_review_composition_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    CompositionDetailBean detail = details.get(position);
    // The cast holds because onCreateViewHolder only creates CompositionViewHolder.
    CompositionViewHolder compositionViewHolder = (CompositionViewHolder) holder;
    compositionViewHolder.bind(position, detail);
  }

  @Override
  public int getItemCount() {
    return details.size();
  }

  class CompositionViewHolder extends RecyclerView.ViewHolder {

    View rootView;

    TextView recordsView;
    TextView submitView;
    TextView countView;
    TextView titleView;

    public CompositionViewHolder(View view) {
      super(view);
      rootView = view;
      recordsView = view.findViewById(R.id.records_tv);
      submitView = view.findViewById(R.id.submit_tv);
      countView = view.findViewById(R.id.count_tv);
      titleView = view.findViewById(R.id.title_tv);

      FontUtils.applyLanting(titleView);
      FontUtils.applyLanting(submitView);
      FontUtils.applyLanting(recordsView);
    }

    public void bind(int position, CompositionDetailBean detail) {
      // Both branches set visibility so a recycled row does not keep the state of the camp it
      // showed before. With 3 of 5 reviews used the button shows; at 5 of 5 it is hidden.
      if (detail.getCommentNum() == detail.getNum()) {
        submitView.setVisibility(View.GONE);
      } else {
        submitView.setVisibility(View.VISIBLE);
      }
      titleView.setText(detail.getCampName());
      // For example, 3 used of 5 reads "点评次数：3/5".
      countView.setText("点评次数：" + detail.getCommentNum() + "/" + detail.getNum());
      submitView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          LogHelper.logClick("main_mime", "compositionCheck_submitComposition");
          // Opens the homework page with "deepComposition" as the type, 0L as the second argument
          // and the row's camp id.
          HomeworkActivity.startWithCamp(activity, "deepComposition", 0L, detail.getCampId());
        }
      });

      recordsView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          LogHelper.logClick("main_mime", "compositionCheck_checkRecord");
          CompositionRecordsActivity.start(activity, detail.getCampId());
        }
      });
    }
  }
}
