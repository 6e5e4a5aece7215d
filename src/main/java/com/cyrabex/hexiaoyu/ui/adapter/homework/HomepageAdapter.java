/*
 * Renders the homepage list from HomepageData entries, where each entry's getType value selects a
 * title row, a free-content parent row or a regular item row. The list is the caller's own object,
 * not a copy, so the caller must call a notify method after changing it. The source string is
 * passed to both holder kinds the adapter creates.
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.data.HomepageData;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.holder.homepage.HomepageFreeParentHolder;
import com.cyrabex.hexiaoyu.ui.holder.homepage.HomepageItemHolder;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.List;

public class HomepageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomepageData> items;
    private QLActivity activity;
    private String source;

    public HomepageAdapter(QLActivity activity, List<HomepageData> items, String source) {
        this.items = items;
        this.activity = activity;
        this.source = source;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown type codes, including the -1 from getItemViewType, fall through to the regular
        // item layout.
        if (viewType == HomepageData.vh_item_title) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_homepage_title, parent, false));
        } else if (viewType == HomepageData.vh_item_free_parent) {
            return new HomepageFreeParentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_homepage_free_parent, parent, false), source);
        } else {
            return new HomepageItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_homepage_item, parent, false), source);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HomepageData item = items.get(position);

        // Binding dispatches on the holder's class rather than on the view type. Item rows are
        // told whether they hold the last entry in the list.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindTitle(item.getTitle());
        } else if (holder instanceof HomepageItemHolder) {
            SubjectTopicChildBean childBean = item.getTopicChildBean();
            ((HomepageItemHolder) holder).bind(childBean, position == items.size() - 1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        // The free parent row is bound from the entry's topics bean rather than its child bean.
        if (holder instanceof HomepageFreeParentHolder) {
            ((HomepageFreeParentHolder) holder).bind(item.getTopicsBean());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list maps to -1 instead of throwing.
        if (position >= items.size()) {
            return -1;
        }
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.sort_name);

            FontUtils.applyLanting(titleText);
        }

        public void bindTitle(String title) {
            titleText.setText(title);
        }
    }
}
