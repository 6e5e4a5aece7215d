/*
 * Shows a RecyclerView list of course projects from MathCoursesBean, one row per entry. Each row
 * is either locked, showing a start date, or open, showing a progress bar with a star marker
 * placed along it. The courseType given to the constructor is fixed for the adapter's lifetime and
 * decides both the title background and the category passed on when a row is tapped.
 * setCampProjects copies entries into the adapter's list and redraws every row, and
 * onBindViewHolder passes each entry along with courseType to the row holder's bind. A tap opens
 * CoursePlanActivity for that project, logs an analytics event and finishes the host activity.
 */
package com.cyrabex.hexiaoyu.ui.adapter.campslist;

import android.app.Activity;
import android.text.TextUtils;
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
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.MathCoursesBean;
import com.cyrabex.hexiaoyu.ui.activity.courseplan.CoursePlanActivity;

import java.util.ArrayList;
import java.util.List;

public class AllMathAndSpecCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MathCoursesBean.CampProjectEntity> campProjects = new ArrayList<>();
    private Activity activity;
    /**
     * Compared against "normal"; any other value, null included, takes the other path in both bind
     * and the click handler.
     */
    private String courseType;

    public AllMathAndSpecCoursesAdapter(Activity activity, String courseType) {
        this.activity = activity;
        this.courseType = courseType;

    }

    /**
     * Copies the entries rather than keeping the caller's list, then redraws every row; a null
     * argument fails inside addAll.
     */
    public void setCampProjects(List<MathCoursesBean.CampProjectEntity> campProjects) {
        this.campProjects.clear();
        this.campProjects.addAll(campProjects);

        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it are not announced to
     * RecyclerView until the next notify call.
     */
    public List<MathCoursesBean.CampProjectEntity> getCampProjects() {
        return campProjects;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MathCourseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_all_user_math_camps, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast below always holds because onCreateViewHolder only ever builds
        // MathCourseViewHolder rows.
        final MathCoursesBean.CampProjectEntity entity = campProjects.get(i);

        ((MathCourseViewHolder) viewHolder).bind(entity, courseType);
    }

    @Override
    public int getItemCount() {
        return campProjects.size();
    }

    class MathCourseViewHolder extends RecyclerView.ViewHolder{
        private View parentLayout;
        private View progressStarLayout;
        private TextView titleView;
        private TextView itemDesView;
        private ImageView lockIcon;
        private TextView itemDes2View;
        private ProgressBar progressBar;
        private ImageView starIcon;

        public MathCourseViewHolder(View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_ll);
            progressStarLayout = itemView.findViewById(R.id.progress_star_layout);
            titleView = itemView.findViewById(R.id.title_tv);
            itemDesView = itemView.findViewById(R.id.item_des_tv);
            lockIcon = itemView.findViewById(R.id.lock_iv);
            itemDes2View = itemView.findViewById(R.id.item_des2_tv);
            progressBar = itemView.findViewById(R.id.item_progressbar);
            starIcon = itemView.findViewById(R.id.star_iv);

            FontUtils.applyLanting(titleView);

        }

        /**
         * The courseType parameter always carries the adapter's own field, while the click handler
         * reads that field directly.
         */
        public void bind(final MathCoursesBean.CampProjectEntity entity, String courseType) {
            Long startTime = entity.getStartTime();

            titleView.setText(entity.getTitle());
            int titleBg = R.mipmap.xxhdpi_bg_shuxue_lan;
            // TextUtils.equals accepts null, so a null courseType gets the second background
            // rather than throwing.
            if(!TextUtils.equals("normal", courseType)){
                titleBg = R.mipmap.xxhdpi_bg_zhuanti_zise;
            }
            titleView.setBackgroundResource(titleBg);

            // Any positive start time locks the row, even a time already past, since it is never
            // compared with the clock; null, zero or negative leaves the row learnable.
            if(startTime != null && startTime > 0){
                //锁定状态
                progressStarLayout.setVisibility(View.GONE);
                itemDes2View.setVisibility(View.VISIBLE);
                itemDesView.setText("共" + entity.getAllNum() + "节");
                itemDes2View.setText("学习时间：" + DateUtils.format(startTime, "yyyy-MM-dd"));
                lockIcon.setVisibility(View.VISIBLE);
            }else{
                //可学状态
                lockIcon.setVisibility(View.GONE);
                progressStarLayout.setVisibility(View.VISIBLE);
                itemDes2View.setVisibility(View.GONE);
                String progressStr = "当前进度" + entity.getFinishNum() + "/" + entity.getAllNum();
                itemDesView.setText(progressStr);
                // ProgressBar clamps progress into its range, so with a total of zero the progress
                // reads back as zero and the star branch, which divides by the max, is skipped.
                progressBar.setMax(entity.getAllNum());
                progressBar.setProgress(entity.getFinishNum());
                if(progressBar.getProgress() > 0){
                    // Posted so the star is placed after the row has been laid out; before layout
                    // the widths and the left edge read as zero.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            float starW = starIcon.getWidth();
                            float pgbLeft = progressBar.getLeft();
                            float pgbMax = Math.abs(progressBar.getMax());
                            float pgbPrg = progressBar.getProgress();
                            float pgbW = progressBar.getWidth();

                            float pgbDivMax = pgbW / pgbMax;
                            // For example, left 20, width 300, max 10, progress 4 and star width
                            // 30 give 20 - 30/1.5 + 30*4 = 120, placing the star just before the
                            // filled end.
                            float prgX = (float) (pgbLeft - starW/1.5 + pgbDivMax * pgbPrg);
                            // A small progress near the left edge can go negative: left 0, width
                            // 300, max 100, progress 1 and star width 30 give 3 - 20 = -17, stored
                            // as 0.
                            if(prgX < 0){
                                prgX = 0;
                            }

                            starIcon.setX(prgX);
                        }
                    });
                }else{
                    // Posted so it runs after any positioning queued by an earlier bind of this row.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the translation that setX applied in an earlier bind, so a
                            // recycled row shows the star back at its layout position.
                            starIcon.setTranslationX(0);
                        }
                    });
                }
            }

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the "normal" type maps to a category; for every other type it stays
                    // null, while courseType itself is passed alongside in every case.
                    String catePinYin = null;
                    if(TextUtils.equals(AllMathAndSpecCoursesAdapter.this.courseType, "normal")){
                        catePinYin = "math";
                    }
                    CoursePlanActivity.start(parentLayout.getContext(), catePinYin, AllMathAndSpecCoursesAdapter.this.courseType,
                            entity.getCampId());

                    // Logged after the activity is started, with the project's id as the event
                    // value.
                    LogHelper.logEvent("coursePlan", "campm", String.valueOf(entity.getCampId()));
                    // The list screen is finished once the course plan has been launched, so it
                    // does not stay underneath it.
                    activity.finish();
                }
            });
        }
    }
}
