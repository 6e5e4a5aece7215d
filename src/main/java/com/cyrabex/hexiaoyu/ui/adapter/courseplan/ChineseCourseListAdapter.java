/*
 * Shows the lessons of the current Chinese camp as RecyclerView rows. The camp id is read once,
 * when the adapter is built, and is passed along when a lesson or its log entry is opened. bind
 * derives each row's state from status flags compared with "Y" and "N": not started (opening
 * date), started but not studied, or studied, with an optional homework button. An auth status of
 * "N" overlays a lock. onBindViewHolder wires two taps. A row tap opens
 * ChineseCourseDetailActivity only for unlocked, started lessons, and shows a toast for unlocked
 * lessons that have not started. A homework tap opens HomeworkActivity.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChineseCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CourseListBean.CourseTaskEntity> courses = new ArrayList<>();
    /**
     * Captured once, at construction; a camp switch made later does not change the id this adapter
     * passes on.
     */
    private Long currentUserId = UserManager.getInstance().getCampId();

    /**
     * Used as the context when HomeworkActivity is started.
     */
    private QLActivity activity;

    public ChineseCourseListAdapter(QLActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the entries into the adapter's list and redraws all rows.
     */
    public void setCourses(List<CourseListBean.CourseTaskEntity> courses) {
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_course_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CourseListBean.CourseTaskEntity course = courses.get(position);
        ((CourseViewHolder) holder).bind(course);
        // Both listeners are re-set on every bind, so a recycled holder always acts on the lesson
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the lock check, so taps on locked lessons are recorded too.
                LogHelper.logClickWithBusinessId("courseList", "courseClicked", course.getCourseId());
                if (TextUtils.equals(course.getAuthStatus(), "N")) {
                    return; //未解锁不能点击
                }
                // Unlocked and started opens the detail screen with the camp id and the homework
                // flags. Unlocked but not started only shows a toast.
                if (TextUtils.equals(course.getStartStatus(), "Y")) {
                    ChineseCourseDetailActivity.start(holder.itemView.getContext(), currentUserId, course.getCourseId(), course.getHomeworkType(), course.getHomeworkCompleteStatus());
                } else {
                    ToastUtils.showText("开课后才可以学习哦");
                }
            }
        });
        ((CourseViewHolder) holder).homeworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only homework that is not yet complete is logged; the homework screen opens in
                // both cases.
                if (TextUtils.equals(course.getHomeworkCompleteStatus(), "N")) {
                    LogHelper.logClickWithRegion("main_course", "" + currentUserId, "submit_homework");
                }
                // The homework button is only visible for started, studied lessons whose homework
                // type is not "N", so this tap is only reachable then.
                HomeworkActivity.start(activity, course.getHomeworkType(), course.getCourseId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Finds every view once per holder and applies the Lanting font to the study, trial and
     * homework labels.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;
        private ImageView lockImage;
        private View lockView;
        private TextView freeListenLabel;
        private TextView nameView;
        private TextView indexView;
        private TextView notOpenView;
        private TextView gotoStudyView;
        private ImageView studiedImage;
        private TextView homeworkView;
        private TextView fishBeanStatusView;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.course_head_iv);
            lockImage = itemView.findViewById(R.id.course_lock_iv);
            lockView = itemView.findViewById(R.id.view_lock);
            freeListenLabel = itemView.findViewById(R.id.free_listen_label);
            nameView = itemView.findViewById(R.id.course_name_tv);
            indexView = itemView.findViewById(R.id.course_index_tv);
            notOpenView = itemView.findViewById(R.id.course_status_not_open_tv);
            gotoStudyView = itemView.findViewById(R.id.course_status_goto_study_tv);
            studiedImage = itemView.findViewById(R.id.course_status_already_studied_iv);
            homeworkView = itemView.findViewById(R.id.homework_tv);
            fishBeanStatusView = itemView.findViewById(R.id.tv_fish_bean_status);
            FontUtils.applyLanting(gotoStudyView);
            FontUtils.applyLanting(freeListenLabel);
            FontUtils.applyLanting(homeworkView);
        }

        public void bind(CourseListBean.CourseTaskEntity course) {
            ImageLoader2.loadImage(headImage, course.getHeadImage());
            FontUtils.applyLantingText(nameView, course.getName());
            // sort is zero-based, so a sort of 0 is displayed as lesson 1.
            indexView.setText("第" + (course.getSort() + 1) + "课");
            // Reset on every bind because recycled holders keep their old visibility; only the
            // branches below turn these views on again.
            homeworkView.setVisibility(View.GONE);
            notOpenView.setVisibility(View.GONE);


            // Shows the score earned so far over the lesson's total score, e.g. "3/10".
            fishBeanStatusView.setText("" + course.getCourseAlreadyScore() + "/" + course.getCourseTotalScore());

            // The start status picks between the two started layouts and the not-started layout
            // with its date. The study status picks between the go-study label and the studied
            // mark.
            if (TextUtils.equals(course.getStartStatus(), "Y")) {
                if (TextUtils.equals(course.getStudyStatus(), "Y")) {
                    gotoStudyView.setVisibility(View.GONE);
                    studiedImage.setVisibility(View.VISIBLE);
                    // Any homework type other than "N" shows the button. The completion status
                    // then picks the grey "view homework" style or the orange "submit homework"
                    // style.
                    if (!TextUtils.equals(course.getHomeworkType(), "N")) {
                        homeworkView.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(course.getHomeworkCompleteStatus(), "Y")) { //已完成
                            homeworkView.setBackgroundResource(R.drawable.bg_rect_e8e8e8_border_radius_24);
                            homeworkView.setText("查看作业");
                            homeworkView.setTextColor(Color.parseColor("#666666"));
                        } else { //未完成
                            homeworkView.setBackgroundResource(R.drawable.bg_rect_stroke_ff9600_radius_24);
                            homeworkView.setText("交作业");
                            homeworkView.setTextColor(Color.parseColor("#ff9600"));
                        }
                    }
                } else {
                    gotoStudyView.setVisibility(View.VISIBLE);
                    studiedImage.setVisibility(View.GONE);
                }
            } else {
                studiedImage.setVisibility(View.GONE);
                gotoStudyView.setVisibility(View.GONE);
                notOpenView.setVisibility(View.VISIBLE);
                // Opening date formatted as month-day, followed by the "starts" suffix.
                String startTimeString = DateUtils.formatMillis(course.getCourseStartTime(), "MM-dd") + "开课";
                notOpenView.setText(startTimeString);
            }
            // The lock check runs last, so it overrides the not-open text. That text is only
            // visible when the not-started branch showed its view.
            if (TextUtils.equals(course.getAuthStatus(), "N")) {
                lockImage.setVisibility(View.VISIBLE);
                lockView.setVisibility(View.VISIBLE);
                notOpenView.setText("未解锁");
            } else {
                lockImage.setVisibility(View.GONE);
                lockView.setVisibility(View.GONE);
            }
            // Evaluated on every bind, so the trial label never carries over from a recycled row.
            freeListenLabel.setVisibility(TextUtils.equals(course.getTestStatus(), "Y") ? View.VISIBLE : View.GONE);
        }
    }
}
