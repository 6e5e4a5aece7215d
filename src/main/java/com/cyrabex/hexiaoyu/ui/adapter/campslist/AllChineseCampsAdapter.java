/*
 * Shows a RecyclerView list of camps from UserCampsBean, one row per entry. Each row is either
 * locked, showing a start date, or open, showing a progress bar with a star marker placed along
 * it. setCampList copies the caller's entries into the adapter's list and redraws every row.
 * onBindViewHolder hands each entry to the row holder's bind, which picks the state from the start
 * time. Tapping a row logs an analytics event, opens CoursePlanActivity for that camp and finishes
 * the activity given to the constructor.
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
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.UserCampsBean;
import com.cyrabex.hexiaoyu.ui.activity.courseplan.CoursePlanActivity;

import java.util.ArrayList;
import java.util.List;

public class AllChineseCampsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps this list and only refills it in place through setCampList, so the
     * reference itself never changes.
     */
    private List<UserCampsBean.CampEntity> campList = new ArrayList<>();
    private Activity activity;

    public AllChineseCampsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the entries rather than keeping the caller's list, then redraws every row; a null
     * argument fails inside addAll.
     */
    public void setCampList(List<UserCampsBean.CampEntity> campList) {
        this.campList.clear();
        this.campList.addAll(campList);

        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it are not announced to
     * RecyclerView until the next notify call.
     */
    public List<UserCampsBean.CampEntity> getCampList() {
        return campList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChineseCampViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_all_user_camps, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast below always holds because onCreateViewHolder only ever builds
        // ChineseCampViewHolder rows.
        final UserCampsBean.CampEntity campEntity = campList.get(i);

        ((ChineseCampViewHolder) viewHolder).bind(campEntity);
    }

    @Override
    public int getItemCount() {
        return campList.size();
    }

    class ChineseCampViewHolder extends RecyclerView.ViewHolder{
        private View parentLayout;
        private View progressStarLayout;
        private TextView titleView;
        private TextView itemDesView;
        private ImageView lockIcon;
        private TextView itemDes2View;
        private ProgressBar progressBar;
        private ImageView starIcon;

        public ChineseCampViewHolder(View itemView) {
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

        public void bind(final UserCampsBean.CampEntity entity) {
            Long startTime = entity.getStartTime();

            titleView.setText(entity.getTitle());
            // Any positive start time puts the row in the locked state, even a time already past,
            // since it is never compared with the clock; null, zero or negative leaves the row
            // learnable.
            if(startTime != null && startTime > 0){
                //锁定状态
                progressStarLayout.setVisibility(View.GONE);
                itemDes2View.setVisibility(View.VISIBLE);
                itemDesView.setText("共" + entity.getAllNum() +"节");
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
                            // The star goes at the bar's left edge plus width-per-step times steps
                            // done, shifted left by two thirds of the star's width; for example
                            // left 20, width 300, max 10, progress 4 and star width 30 give 20 -
                            // 20 + 30*4 = 120.
                            float prgX = (float) (pgbLeft - starW/1.5 + pgbDivMax * pgbPrg);
                            // With little progress on a bar near the left edge the position can go
                            // negative: left 0, width 300, max 100, progress 1 and star width 30
                            // give 3 - 20 = -17, which is stored as 0.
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
                    LogHelper.logEvent("coursePlan", "campm", String.valueOf(entity.getCampId()));
                    CoursePlanActivity.start(parentLayout.getContext(), "chinese", "",
                            entity.getCampId());

                    // The list screen is finished once the course plan has been launched, so it
                    // does not stay underneath it.
                    activity.finish();
                }
            });
        }
    }
}
