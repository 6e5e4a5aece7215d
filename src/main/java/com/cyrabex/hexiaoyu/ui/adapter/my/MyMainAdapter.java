/*
 * Shows the user's bought camps as cards, or a single empty-state row when there are none.
 * setCamps copies the new list in and redraws. While the list is empty, getItemCount reports one
 * row and getItemViewType returns 99, so onCreateViewHolder builds an EmptyViewholder and
 * onBindViewHolder skips binding. A camp card shows a lesson count, start date and lock when a
 * start time is set; otherwise it shows finished/total progress with a star placed after layout.
 * Tapping a card stores the camp id in UserManager, posts IntCode(1) on the default EventBus and
 * logs the id.
 */
package com.cyrabex.hexiaoyu.ui.adapter.my;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.UserCampsBean;
import com.cyrabex.hexiaoyu.ui.holder.EmptyViewholder;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private and only set here, so every camp row reports type 0 and gets the camp layout.
     */
    private int viewType = 0;
    private List<UserCampsBean.CampEntity> camps = new ArrayList<>();
    private Activity activity;

    public MyMainAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCamps(List<UserCampsBean.CampEntity> camps) {
        this.camps.clear();
        this.camps.addAll(camps);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 99){
            return EmptyViewholder.create(parent);
        }

        return new CampViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.viewholder_my_already_buy_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        if(camps.size() == 0){
            return 99;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has no camp behind it, and camps.get(position) on an empty list would
        // throw, so binding stops here.
        if(getItemViewType(position) == 99){
            return;
        }
        final UserCampsBean.CampEntity entity = camps.get(position);
        final CampViewHolder campHolder = (CampViewHolder) holder;
        FontUtils.applyLantingText(campHolder.titleTv, entity.getTitle());
        ImageLoader2.loadImage(campHolder.headerIv, entity.getHeadImage());
        Long startTime = entity.getStartTime();
        // A positive start time switches the card to the date-and-lock form. A null, zero or
        // negative value shows progress instead.
        if (startTime != null && startTime > 0) {
            campHolder.progressStarLayout.setVisibility(View.GONE);
            campHolder.des2Tv.setVisibility(View.VISIBLE);
            campHolder.desTv.setText("共" + entity.getAllNum() + "节课");
            campHolder.des2Tv.setText("开课时间：" + DateUtils.format(startTime.longValue(), "yyyy-MM-dd"));
            campHolder.lockView.setVisibility(View.VISIBLE);
            campHolder.lockIv.setVisibility(View.VISIBLE);
        } else {
            campHolder.lockView.setVisibility(View.GONE);
            campHolder.lockIv.setVisibility(View.GONE);
            campHolder.progressStarLayout.setVisibility(View.VISIBLE);
            campHolder.des2Tv.setVisibility(View.GONE);
            // The text, the bar's max and the bar's progress use the same two numbers. For
            // example, 3 finished of 10 shows 3/10 and a bar 30% full.
            campHolder.desTv.setText("当前进度" + entity.getFinishNum() + "/" + entity.getAllNum());
            campHolder.progressBar.setMax(entity.getAllNum());
            campHolder.progressBar.setProgress(entity.getFinishNum());
            // ProgressBar keeps progress within 0..max, so progress above zero also means max
            // above zero, and the division below cannot be by zero.
            if(campHolder.progressBar.getProgress() > 0) {
                //等布局完成后，根据进度计算星星位置
                campHolder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        float starWidth = campHolder.starIv.getWidth();
                        float progressBarLeft = campHolder.progressBar.getLeft();
                        float max = Math.abs(campHolder.progressBar.getMax());
                        float progress = campHolder.progressBar.getProgress();
                        // Centres the star over the filled end: bar left, minus half the star
                        // width, plus bar width times progress/max. For example, left 40, width
                        // 200, star 20 and progress 3 of 10 give 40 - 10 + 60 = 90.
                        float startX = progressBarLeft - starWidth / 2.0f +
                                campHolder.progressBar.getWidth() / max * progress;
                        // Clamped to 0 so a star near the start stays inside the row, then shifted
                        // 7 dp to the right.
                        startX = startX < 0 ?  0 : startX;
                        startX = startX + ScreenUtil.dpToPx(campHolder.itemView.getContext(), 7);
                        campHolder.starIv.setX(startX);
                    }
                });
            }
        }
        campHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camp id is stored before the event is posted, so a subscriber handling
                // IntCode(1) finds the new id already set.
                UserManager.getInstance().setCampId(entity.getCampId(), true);
                EventBus.getDefault().post(new IntCode(1));
                LogHelper.logClickWithRegion("myCourses", "clickedCamp", entity.getCampId() + "");
            }
        });
        // The spacer shows only on the last card, for example position 3 when there are 4 camps.
        campHolder.blankView.setVisibility(position == camps.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Never below 1, so the empty row can show: 0 camps give 1 row and 3 camps give 3.
        return camps != null && camps.size() > 0 ? camps.size() : 1;
    }

    class CampViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView titleTv;
        ImageView headerIv;
        TextView desTv;
        TextView des2Tv;
        ImageView starIv;
        View itemView;
        View progressStarLayout;
        View blankView;
        View lockIv;
        View lockView;

        public CampViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressBar = itemView.findViewById(R.id.item_progressbar);
            starIv = itemView.findViewById(R.id.star_iv);
            headerIv = itemView.findViewById(R.id.item_header_iv);
            titleTv = itemView.findViewById(R.id.item_title_tv);
            desTv = itemView.findViewById(R.id.item_des_tv);
            des2Tv = itemView.findViewById(R.id.item_des2_tv);
            progressStarLayout = itemView.findViewById(R.id.progress_star_layout);
            blankView = itemView.findViewById(R.id.view_blank);
            lockIv = itemView.findViewById(R.id.lock_iv);
            lockView = itemView.findViewById(R.id.view_lock);
        }

    }
}
