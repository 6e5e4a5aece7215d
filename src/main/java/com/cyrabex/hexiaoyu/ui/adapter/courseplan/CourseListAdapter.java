/*
 * Shows a camp's lessons as RecyclerView rows and routes taps on them. setCourseTasks copies the
 * given list into the adapter. CourseViewHolder.bind fills each row from its task's status flags,
 * and onBindViewHolder attaches a click handler that checks the same flags. A task with authStatus
 * "N" opens a lock dialog whose confirm starts ReceiveCourseActivity for a result. Otherwise a
 * started task opens the course detail for the camp id read at construction, and any other task
 * shows a toast.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.todaycourse.ReceiveCourseActivity;
import com.cyrabex.hexiaoyu.ui.dialog.CoursePlanLockDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程适配器
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as QLActivity because it both hosts the lock dialog and receives the
     * startActivityForResult call.
     */
    private QLActivity activity;

    private List<CourseListBean.CourseTaskEntity> courseTasks = new ArrayList<>();

    /**
     * Read only once, in the constructor, so a later camp switch does not show here until a new
     * adapter is created.
     */
    private Long campId;

    public CourseListAdapter(QLActivity activity) {
        campId = UserManager.getInstance().getCampId();
        this.activity = activity;

    }

    /**
     * indexes must not be null; the adapter keeps its own copy and redraws all rows.
     */
    public void setCourseTasks(List<CourseListBean.CourseTaskEntity> indexes) {
        this.courseTasks.clear();
        this.courseTasks.addAll(indexes);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CourseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_cousrse_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final CourseListBean.CourseTaskEntity task = this.courseTasks.get(position);
        // The cast holds because onCreateViewHolder only ever creates CourseViewHolder.
        CourseViewHolder courseViewHolder = (CourseViewHolder) viewHolder;
        courseViewHolder.bind(task);
        // The listener captures this position's task, so each rebind replaces it with a listener
        // for the current task.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logEvent("courseList", "courseClicked", task.getCourseId());
                // The lock check runs first, so a locked task never opens its detail page, even
                // when it has started.
                if (TextUtils.equals(task.getAuthStatus(), "N")) {
                    CoursePlanLockDialog.show(activity).setConfirmListener(new CoursePlanLockDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(activity, ReceiveCourseActivity.class);
                            // Started from the host activity with request code 0, so any result
                            // goes back to that activity.
                            activity.startActivityForResult(intent, 0);
                        }
                    });
                } else if (TextUtils.equals(task.getStartStatus(), "Y")) {
                    // Uses the camp id captured at construction, not a fresh read from
                    // UserManager.
                    ChineseCourseDetailActivity.start(viewHolder.itemView.getContext(), campId, task.getCourseId());
                } else {
                    ToastUtils.show("开课后才可以学习哦");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.courseTasks.size();
    }


    /**
     * Looks up the row's views once per inflated row and bolds the two labels whose style never
     * changes between binds.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private ImageView headIv;
        private ImageView lockIv;
        private TextView freeListenLabel;
        private TextView nameTv;
        private TextView indexTv;
        private TextView notOpenTv, gotoStudyTv;
        private ImageView studiedIv;
        private View lockView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.course_head_iv);
            lockIv = (ImageView) itemView.findViewById(R.id.course_lock_iv);
            lockView = itemView.findViewById(R.id.view_lock);
            freeListenLabel = (TextView) itemView.findViewById(R.id.free_listen_label);
            nameTv = (TextView) itemView.findViewById(R.id.course_name_tv);
            indexTv = (TextView) itemView.findViewById(R.id.course_index_tv);
            notOpenTv = (TextView) itemView.findViewById(R.id.course_status_not_open_tv);
            gotoStudyTv = (TextView) itemView.findViewById(R.id.course_status_goto_study_tv);
            studiedIv = (ImageView) itemView.findViewById(R.id.course_status_already_studied_iv);
            FontUtils.setBold(gotoStudyTv);
            FontUtils.setBold(freeListenLabel);
        }

        public void bind(CourseListBean.CourseTaskEntity task) {
            ImageLoader2.loadImage(headIv, task.getHeadImage());
            FontUtils.setText(nameTv, task.getName());
            // sort is zero-based, so a sort of 0 shows as lesson 1 and a sort of 4 as lesson 5.
            indexTv.setText("第" + (task.getSort() + 1) + "课");
            // 判断课程是否开始

            if (TextUtils.equals(task.getStartStatus(), "Y")) {
                notOpenTv.setVisibility(View.GONE);

                //判断是否进入已学习状态
                gotoStudyTv.setVisibility(TextUtils.equals(task.getStudyStatus(), "Y") ? View.GONE : View.VISIBLE);
                //判断课程学习状态 未学习、 已学习
                studiedIv.setVisibility(TextUtils.equals(task.getStudyStatus(), "Y") ? View.VISIBLE : View.GONE);
            } else {
                // For a lesson not yet started, both study markers are hidden and the start date
                // shows as month-day followed by the opening suffix.
                studiedIv.setVisibility(View.GONE);
                gotoStudyTv.setVisibility(View.GONE);
                notOpenTv.setVisibility(View.VISIBLE);
                String format = DateUtils.format(task.getCourseStartTime(), "MM-dd") + "开课";
                notOpenTv.setText(format);
            }
            // Runs after the start-status branch, so a locked task's status text is replaced with
            // the locked text. For a started task that text stays hidden, because notOpenTv was
            // set to GONE above.
            if (TextUtils.equals(task.getAuthStatus(), "N")) {
                lockIv.setVisibility(View.VISIBLE);
                lockView.setVisibility(View.VISIBLE);
                notOpenTv.setText("未解锁");
            } else {
                lockIv.setVisibility(View.GONE);
                lockView.setVisibility(View.GONE);
            }
            // A testStatus of "Y" shows the free-listen label whatever the lock and start state.
            freeListenLabel.setVisibility(TextUtils.equals(task.getTestStatus(), "Y") ? View.VISIBLE : View.GONE);
        }
    }
}
