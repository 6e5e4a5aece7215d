/*
 * Lists the user's Chinese camps as RecyclerView rows inside an activity that is closed once a
 * camp is chosen. setCamps copies the entries into an adapter-owned list and redraws every row. A
 * null or non-positive start time shows the progress bar with a star marker placed along it. A
 * positive start time shows a lock, the lesson count and the start date. A tap stores the camp id
 * with UserManager.setCampId, posts ChineseCampSwitchedEvent, logs the click and finishes the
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
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.UserCampsBean;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.wrapper.empty.ChineseCampSwitchedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllUserCampsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setCamps clears and refills this list, so the adapter never keeps a reference to the
     * caller's list.
     */
    private List<UserCampsBean.CampEntity> camps = new ArrayList<>();

    private Activity activity;

    public AllUserCampsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCamps(List<UserCampsBean.CampEntity> camps) {
        this.camps.clear();
        this.camps.addAll(camps);
        notifyDataSetChanged();
    }

    /**
     * Exposes the internal list itself; edits to it need a notify call to show up in the rows.
     */
    public List<UserCampsBean.CampEntity> getCamps() {
        return camps;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserCampViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_all_user_camps, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only UserCampViewHolder is ever created by onCreateViewHolder, so the cast below cannot
        // fail.
        UserCampsBean.CampEntity camp = camps.get(position);
        ((UserCampViewHolder) holder).bind(camp);
    }

    @Override
    public int getItemCount() {
        return camps.size();
    }

    /**
     * Caches the row's views from viewholder_all_user_camps once per holder; bind then only
     * updates their content and visibility.
     */
    class UserCampViewHolder extends RecyclerView.ViewHolder {
        private View parentLayout;
        private View progressStarLayout;
        private TextView titleView;
        private TextView itemDesView;
        private ImageView lockView;
        private TextView itemDes2View;
        private ProgressBar progressBar;
        private ImageView starView;

        public UserCampViewHolder(@NonNull View itemView) {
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

        public void bind(UserCampsBean.CampEntity camp) {
            Long startTimeStr = camp.getStartTime();
            titleView.setText(camp.getTitle());
            // Null or a start time of 0 or less counts as started. A positive time is shown as the
            // opening date, with the lock icon.
            if (startTimeStr == null || startTimeStr <= 0) {
                lockView.setVisibility(View.GONE);
                progressStarLayout.setVisibility(View.VISIBLE);
                itemDes2View.setVisibility(View.GONE);
                String courseNum = "当前进度" + camp.getFinishNum() + "/" + camp.getAllNum();
                itemDesView.setText(courseNum);
                // Progress is set after max, because ProgressBar clamps progress into 0..max; the
                // check that follows reads that clamped value.
                progressBar.setMax(camp.getAllNum());
                progressBar.setProgress(camp.getFinishNum());
                if (progressBar.getProgress() > 0) {
                    // Deferred until the row is laid out, so that the widths and left edge read
                    // below are real rather than 0.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            float itemWidth = starView.getWidth();
                            float progressBarLeft = progressBar.getLeft();
                            float max = Math.abs(progressBar.getMax());
                            float progress = progressBar.getProgress();
                            // Width of one progress unit in pixels. This branch needs progress
                            // above 0, so max is at least 1 here.
                            float onePrecent = progressBar.getWidth() / max;
                            // Example: bar left 10, width 200, max 4, progress 2 and star width 24
                            // give 10 - 16 + 50*2 = 94. A result below 0 is clamped to 0 on the
                            // next line.
                            float y = (float) (progressBarLeft - itemWidth / 1.5 + onePrecent * progress);
                            float x = y < 0 ? 0 : y;
                            starView.setX(x);
                        }
                    });
                } else {
                    // Posted so it runs after any positioning queued by an earlier bind of this row.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // setX works by changing translation, so a translation of 0 returns
                            // the star to its position in the layout.
                            starView.setTranslationX(0);
                        }
                    });
                }
            } else {
                progressStarLayout.setVisibility(View.GONE);
                itemDes2View.setVisibility(View.VISIBLE);
                // The locked layout shows only the total number of lessons.
                itemDesView.setText("共" + camp.getAllNum() + "节课");
                // Formats the start time, in epoch milliseconds, as year-month-day.
                itemDes2View.setText("开课时间：" + DateUtils.formatMillis(startTimeStr, "yyyy-MM-dd"));
                lockView.setVisibility(View.VISIBLE);
            }
            // Replaced on each bind so that the listener captures this row's current camp.
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is saved before the switch event is posted and before the activity
                    // finishes.
                    UserManager.getInstance().setCampId(camp.getCampId(), true);
                    EventBus.getDefault().post(new ChineseCampSwitchedEvent());
                    LogHelper.logClickWithCurrentId("coursePlan", "campItem");
                    activity.finish();
                }
            });
        }
    }
}
