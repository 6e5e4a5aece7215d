/*
 * Shows the free-content section as a flat list of titles and child rows built from HomepageData
 * entries. setItems copies the entries into the adapter's own list. Each entry's getType value
 * picks the row kind: only the free-title code gets the title layout, and every other code gets a
 * HomepageFreeChildHolder.
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.data.HomepageData;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;
import com.cyrabex.hexiaoyu.ui.holder.homepage.HomepageFreeChildHolder;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class HomepageFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomepageData> items = new ArrayList<>();
    private Context context;
    private String source;

    public HomepageFreeAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Replaces all entries with a copy of the given non-null list and redraws every row.
     */
    public void setItems(List<HomepageData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other code, including -1, gets the child layout.
        if (viewType == HomepageData.vh_item_free_title) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_homepage_free_title, parent, false));
        } else {
            return new HomepageFreeChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_homepage_free_child, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomepageData homepageData = items.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindTitle(homepageData.getTitle());
        } else if (holder instanceof HomepageFreeChildHolder) {
            // A child row is told whether it is in the last position, judged against the current
            // list size.
            SubjectTopicChildBean topicChildBean = homepageData.getTopicChildBean();
            ((HomepageFreeChildHolder) holder).bind(topicChildBean, position == items.size() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end maps to -1 instead of throwing.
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
