/*
 * Lists courses with unfinished homework, each row showing the course name, its head image and a
 * submit button. Tapping submit opens HomeworkActivity for that course's homework type and id,
 * then calls the optional item click listener, so the listener runs after the activity start is
 * requested. setCourses copies the given list into the adapter's own list and redraws all rows.
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.UnFinishHomeworkBean.UnfinishedHomeworkCourseBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class UnfinishHomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private QLActivity activity;
  /**
   * The list passed to setCourses must not be null; the adapter keeps a copy, so later changes to
   * the caller's list do not show.
   */
  private List<UnfinishedHomeworkCourseBean> courses = new ArrayList<>();

  /**
   * May stay null; the click handler checks before calling it.
   */
  private UnfinishHomeworkItemClickListener itemClickListener;

  public UnfinishHomeworkAdapter(QLActivity activity) {
    this.activity = activity;
  }

  public void setCourses(List<UnfinishedHomeworkCourseBean> courses) {
    this.courses.clear();
    this.courses.addAll(courses);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new UnfinishHomeworkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_unfinish_homework_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    UnfinishedHomeworkCourseBean course = courses.get(position);
    UnfinishHomeworkViewHolder unfinishHomeworkViewHolder = (UnfinishHomeworkViewHolder) holder;
    unfinishHomeworkViewHolder.bind(course);
  }

  @Override
  public int getItemCount() {
    return courses.size();
  }

  public void setOnItemClickListener(UnfinishHomeworkItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  class UnfinishHomeworkViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    RoundedImageView headView;
    TextView submitView;

    public UnfinishHomeworkViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.title_tv);
      headView = view.findViewById(R.id.head_iv);
      submitView = view.findViewById(R.id.submit_tv);

      FontUtils.applyLanting(titleView);
      FontUtils.applyLanting(submitView);
    }

    public void bind(UnfinishedHomeworkCourseBean course) {
      titleView.setText(course.getName());
      ImageLoader2.loadImage(headView, course.getHeadImage());

      // Rebound on each bind so a recycled row submits for the course it now shows.
      submitView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          HomeworkActivity.start(activity, course.getHomeworkType(), course.getCourseId());

          if (itemClickListener != null) {
            itemClickListener.onClick(v);
          }
        }
      });
    }
  }

  /**
   * Receives the tapped submit button.
   */
  public interface UnfinishHomeworkItemClickListener {
    void onClick(View view);
  }
}
