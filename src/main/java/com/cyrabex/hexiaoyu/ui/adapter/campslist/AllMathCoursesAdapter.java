/*
 * Shows the user's math course camps as RecyclerView rows inside an activity that closes once a
 * camp is picked. setCourses copies the entries into the adapter's own list and rebinds every row.
 * Each row has one of two states, chosen by start time. A started camp shows its progress, with a
 * star marker slid along the progress bar after layout. A camp with a positive start time shows a
 * lock, the lesson count and its start date. Tapping any row stores that camp's id through
 * UserManager, posts MathCourseSwitchedEvent on EventBus, logs the click and finishes the
 * activity.
 */
package com.cyrabex.hexiaoyu.ui.adapter.campslist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.MathCoursesBean;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.wrapper.empty.MathCourseSwitchedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllMathCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setCourses empties it and refills it, so later edits to the caller's
     * list do not reach the rows.
     */
    private List<MathCoursesBean.CampProjectEntity> courses = new ArrayList<>();

    /**
     * Finished when a row is tapped, which returns the user to the previous screen.
     */
    private Activity activity;

    public AllMathCoursesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCourses(List<MathCoursesBean.CampProjectEntity> courses) {
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list rather than a copy; changing it without a notify call leaves
     * the shown rows stale.
     */
    public List<MathCoursesBean.CampProjectEntity> getCourses() {
        return courses;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MathCampViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_all_user_math_camps, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always builds a MathCampViewHolder, so the cast below always holds.
        MathCoursesBean.CampProjectEntity course = courses.get(position);
        ((MathCampViewHolder) holder).bind(course);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, and reuses them on every bind of
     * a recycled row.
     */
    class MathCampViewHolder extends RecyclerView.ViewHolder {
        private View parentLayout;
        private View progressStarLayout;
        private TextView titleView;
        private TextView itemDesView;
        private ImageView lockView;
        private TextView itemDes2View;
        private ProgressBar progressBar;
        private ImageView starView;

        public MathCampViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_ll);
            progressStarLayout = itemView.findViewById(R.id.progress_star_layout);
            titleView = itemView.findViewById(R.id.title_tv);
            itemDesView = itemView.findViewById(R.id.item_des_tv);
            lockView = itemView.findViewById(R.id.lock_iv);
            itemDes2View = itemView.findViewById(R.id.item_des2_tv);
            progressBar = itemView.findViewById(R.id.item_progressbar);
            starView = itemView.findViewById(R.id.star_iv);
            FontUtils.applyLanting(titleView);
        }

        public void bind(MathCoursesBean.CampProjectEntity course) {
            Long startTimeStr = course.getStartTime();
            titleView.setText(course.getTitle());
            // A null or non-positive start time takes the progress layout. Any positive value
            // takes the locked layout, with that value shown as the start date.
            if (startTimeStr == null || startTimeStr <= 0) {
                lockView.setVisibility(View.GONE);
                progressStarLayout.setVisibility(View.VISIBLE);
                itemDes2View.setVisibility(View.GONE);
                String courseNum = "当前进度" + course.getFinishNum() + "/" + course.getAllNum();
                itemDesView.setText(courseNum);
                // Max is set before progress because ProgressBar clamps progress to the current
                // max. The getProgress check below then sees the clamped value, e.g. finishNum 5
                // with allNum 3 gives 3.
                progressBar.setMax(course.getAllNum());
                progressBar.setProgress(course.getFinishNum());
                if (progressBar.getProgress() > 0) {
                    // Posted so it runs after layout; before layout, getWidth and getLeft return 0
                    // and the star would not move.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            float itemWidth = starView.getWidth();
                            float progressBarLeft = progressBar.getLeft();
                            float max = Math.abs(progressBar.getMax());
                            float progress = progressBar.getProgress();
                            // Pixels per finished unit. A max of 0 cannot reach this branch,
                            // because progress is then clamped to 0.
                            float onePrecent = progressBar.getWidth() / max;
                            // Centres the star roughly on the filled end, shifted left by
                            // two-thirds of its width. Example: left 20, bar width 300, max 10,
                            // progress 4, star width 30 gives 20 - 20 + 30*4 = 120. Negative
                            // results are clamped to 0 on the next line.
                            float y = (float) (progressBarLeft - itemWidth / 1.5 + onePrecent * progress);
                            float x = y < 0 ? 0 : y;
                            starView.setX(x);
                        }
                    });
                } else {
                    // Zero progress places the star at the start of the bar.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the same two-thirds-width offset with no progress term.
                            // Example: left 20 and star width 30 give 0; anything below 0 is
                            // clamped.
                            float y = (float) (progressBar.getLeft() - starView.getWidth() / 1.5);
                            starView.setX(y < 0 ? 0 : y);
                        }
                    });
                }
            } else {
                progressStarLayout.setVisibility(View.GONE);
                itemDes2View.setVisibility(View.VISIBLE);
                // In the locked layout the first line shows only the total lesson count, with no
                // finished count.
                itemDesView.setText("共" + course.getAllNum() + "节课");
                // Formats the epoch-millisecond start time as year-month-day.
                itemDes2View.setText("开课时间：" + DateUtils.formatMillis(startTimeStr, "yyyy-MM-dd"));
                lockView.setVisibility(View.VISIBLE);
            }
            // Re-set on every bind so that a recycled row acts on the course it currently shows,
            // not on an earlier one.
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen id is stored before the event is posted and before the activity
                    // is finished.
                    UserManager.getInstance().setBabyId(course.getCampId(), true);
                    EventBus.getDefault().post(new MathCourseSwitchedEvent());
                    LogHelper.logClickWithCurrentId("coursePlan", "campItem");
                    activity.finish();
                }
            });
        }
    }
}
