/*
 * Lists camps in a RecyclerView and lets the user switch to one. setCamps replaces the adapter's
 * own list and redraws every row. CampViewHolder shows a start date and a lock icon when a camp
 * has a positive start time, and otherwise shows a progress bar with a star marker. Tapping a row
 * stores the camp id through UserManager, posts a ChineseCampSwitchedEvent on the default
 * EventBus, logs the tap and finishes the host activity.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.wrapper.empty.ChineseCampSwitchedEvent;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.UserCampsBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllUserCampsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Finished when a row is tapped, so the list screen closes after each camp switch.
     */
    private Activity activity;

    /**
     * Owned by the adapter: setCamps copies entries into it and never keeps the caller's list.
     */
    private List<UserCampsBean.CampEntity> camps = new ArrayList<>();

    public AllUserCampsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * infos must not be null, because addAll throws on null; an empty list simply clears all rows.
     */
    public void setCamps(List<UserCampsBean.CampEntity> infos) {
        this.camps.clear();
        this.camps.addAll(infos);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made by a caller reach the adapter without any
     * notify call.
     */
    public List<UserCampsBean.CampEntity> getCamps() {
        return this.camps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CampViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_all_user_camps, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final UserCampsBean.CampEntity info = camps.get(i);
        // The cast holds because onCreateViewHolder only ever creates CampViewHolder and no view
        // types are used.
        final CampViewHolder campViewHolder = (CampViewHolder) viewHolder;
        campViewHolder.bind(info);

    }

    @Override
    public int getItemCount() {
        return camps.size();
    }


    /**
     * Looks up the row's views once per inflated row and bolds the title once, because that style
     * never changes between binds.
     */
    class CampViewHolder extends RecyclerView.ViewHolder {

        private View progressStarLayout;
        private TextView titleView;
        private TextView desView;
        private ImageView lockView;
        private TextView des2View;
        private ProgressBar progressBar;
        private ImageView starView;
        private View parentLayout;

        public CampViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_ll);
            progressStarLayout = itemView.findViewById(R.id.progress_star_layout);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            desView = (TextView) itemView.findViewById(R.id.item_des_tv);
            lockView = (ImageView) itemView.findViewById(R.id.lock_iv);
            des2View = (TextView) itemView.findViewById(R.id.item_des2_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_progressbar);
            starView = (ImageView) itemView.findViewById(R.id.star_iv);

            FontUtils.setBold(titleView);

        }

        public void bind(final UserCampsBean.CampEntity info) {

            Long openTime = info.getStartTime();

            titleView.setText(info.getTitle());
            // A null or non-positive start time selects the progress layout; a positive one
            // selects the start-date layout with the lock icon.
            if (openTime != null && openTime > 0) {
                progressStarLayout.setVisibility(View.GONE);
                des2View.setVisibility(View.VISIBLE);
                desView.setText("共" + info.getAllNum() + "节课");
                des2View.setText("开课时间：" + DateUtils.format(openTime, "yyyy-MM-dd"));
                lockView.setVisibility(View.VISIBLE);
            } else {
                lockView.setVisibility(View.GONE);
                progressStarLayout.setVisibility(View.VISIBLE);
                des2View.setVisibility(View.GONE);

                String progressDes = "当前进度" + info.getFinishNum() + "/" + info.getAllNum();
                desView.setText(progressDes);
                // Max is set before progress because ProgressBar clamps progress to the current
                // max. A reused row left at max 5 would otherwise show 8 of 10 as 5.
                progressBar.setMax(info.getAllNum());
                progressBar.setProgress(info.getFinishNum());

                // Reads back the clamped value, so a camp with zero finished lessons skips placing
                // the star and goes to the reset below.
                if (progressBar.getProgress() > 0) {
                    // 等布局完成后再按进度定位星标
                    itemView.post(new Runnable() {

                        @Override
                        public void run() {
                            int imgWidth = starView.getWidth();
                            // The star's x is the finished fraction of the bar width, plus the
                            // bar's left edge, minus two thirds of the star width. Example: bar
                            // width 300, max 10, progress 4, left 20, star width 30 gives 300/10*4
                            // + (20 - 20) = 120.
                            float x = (float) (progressBar.getWidth() / (float) Math.abs(progressBar.getMax()) * progressBar.getProgress()
                                    + (progressBar.getLeft() - imgWidth / 1.5));
                            // Clamped so the star never moves left of the parent's edge when the
                            // star is wider than the offset allows.
                            if (x < 0) {
                                x = 0;
                            }
                            starView.setX(x);

                        }
                    });
                } else {
                    // setX works by changing translationX, so setting it to zero returns a
                    // recycled star to its layout position.
                    starView.setTranslationX(0);
                }
            }
            // Set again on every bind, so a recycled row always acts on the camp it currently
            // shows.
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is stored before the event is posted, so any handler that reads
                    // UserManager sees the new camp.
                    UserManager.getInstance().setCampId(info.getCampId(), true);
                    EventBus.getDefault().post(new ChineseCampSwitchedEvent());
                    LogHelper.logEvent("coursePlan", "campItem");
                    activity.finish();
                }
            });

        }
    }
}
