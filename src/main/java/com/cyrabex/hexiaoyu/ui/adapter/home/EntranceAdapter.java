/*
 * Shows quick-entry tiles on the home screen, each an icon loaded by URL plus a name, and turns a
 * tap into navigation. setItems swaps in a new list and redraws every tile. onBindViewHolder fills
 * a tile through EntranceViewHolder.bind and attaches a click listener. That listener routes by
 * the entry's go type and jump URL through PageRouter, then records an analytics event for some
 * entries.
 */
package com.cyrabex.hexiaoyu.ui.adapter.home;

import android.content.Context;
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
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.utils.PageRouter;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.QuickEntryBean;

import java.util.ArrayList;
import java.util.List;

public class EntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setItems; setItems keeps the caller's list object
     * itself, not a copy.
     */
    private List<QuickEntryBean> items = new ArrayList<>();
    private Context context;

    public EntranceAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<QuickEntryBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntranceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_entrance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final EntranceViewHolder viewHolder = (EntranceViewHolder) holder;
        // The click handler reads the entry again by the holder's current adapter position at tap
        // time.
        viewHolder.bind(items.get(position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = viewHolder.getAdapterPosition();
                // NO_POSITION comes back while the holder is being removed or a layout is pending;
                // the size check covers a list swapped for a shorter one by setItems after
                // binding.
                if (currentPosition == RecyclerView.NO_POSITION || currentPosition >= items.size()) {
                    return;
                }
                QuickEntryBean quickEntryBean = items.get(currentPosition);
                String go_type = quickEntryBean.getGoType();
                String jumpUrl = quickEntryBean.getJumpUrl();
                // Routing runs for every entry, whatever its type, and before any logging.
                PageRouter.route(context, go_type, jumpUrl);

                // Only H5 entries and the four named jump targets are logged, all with the same
                // event and the entry name as label; any other entry navigates without a log.
                if (TextUtils.equals(go_type, "H5")) {
                    LogHelper.logEvent("main_home", "click_entrance", quickEntryBean.getName());
                } else if (TextUtils.equals(jumpUrl, "EvaluationPage")) {
                    LogHelper.logEvent("main_home", "click_entrance", quickEntryBean.getName());
                } else if (TextUtils.equals(jumpUrl, "StudyReviewPage")) {
                    LogHelper.logEvent("main_home", "click_entrance", quickEntryBean.getName());
                } else if (TextUtils.equals(jumpUrl, "AiPark")) {
                    LogHelper.logEvent("main_home", "click_entrance", quickEntryBean.getName());
                } else if (TextUtils.equals(jumpUrl, "VipTab")) {
                    LogHelper.logEvent("main_home", "click_entrance", quickEntryBean.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EntranceViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public EntranceViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.entrance_iv);
            nameView = v.findViewById(R.id.entrance_name_tv);
        }

        /**
         * Runs on each bind, so a recycled holder gets the new entry's icon and name.
         */
        public void bind(QuickEntryBean quickEntryBean) {
            ImageLoader2.loadImage(iconView, quickEntryBean.getImageUrl());
            nameView.setText(quickEntryBean.getName());
        }
    }
}
