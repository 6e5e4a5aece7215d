/*
 * Lists the user's saved work as RecyclerView rows, each with a cover image, course name,
 * work-type tag and completion date. setCollections copies the entries into the adapter's own list
 * and redraws. getCollections hands back that same list. A row tap always logs, and it opens the
 * entry's jump URL in WebViewBrowserActivity only when that URL is not empty.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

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
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.MyCollectionListBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cleared and refilled by setCollections; the caller's list itself is never kept.
     */
    private List<MyCollectionListBean.CollectionBean> collections = new ArrayList<>();

    /**
     * Used as the context when the web view screen is started.
     */
    private QLActivity activity;

    public CollectionListAdapter(QLActivity activity) {
        this.activity = activity;
    }

    public void setCollections(List<MyCollectionListBean.CollectionBean> collections) {
        this.collections.clear();
        this.collections.addAll(collections);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy; changes to it need a notify call before the
     * rows update.
     */
    public List<MyCollectionListBean.CollectionBean> getCollections() {
        return collections;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_collection_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyCollectionListBean.CollectionBean collection = collections.get(position);
        ((CollectionViewHolder) holder).bind(collection);
        // Re-set on each bind so that the listener captures the entry this row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClick("main_mime", "portfolioClick");
                // A null or empty jump URL leaves the tap with no effect beyond the log entry.
                if (!TextUtils.isEmpty(collection.getJumpUrl())) {
                    WebViewBrowserActivity.start(activity, collection.getJumpUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private ImageView logoView;
        private TextView nameView;
        private TextView tagView;
        private TextView timeView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            logoView = itemView.findViewById(R.id.logo_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            tagView = itemView.findViewById(R.id.tag_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            FontUtils.applyLanting(nameView);
        }

        public void bind(MyCollectionListBean.CollectionBean collectionBean) {
            ImageLoader2.loadImage(logoView, collectionBean.getCourseHeadImage());
            nameView.setText(collectionBean.getCourseName());
            // Made visible first because a recycled row may have been hidden by the fallback
            // branch below.
            tagView.setVisibility(View.VISIBLE);
            // Four known work types each map to a fixed tag text. TextUtils.equals accepts null,
            // so a null or unknown type hides the tag instead of failing.
            if (TextUtils.equals(collectionBean.getCourseWorkType(), "write")) {
                tagView.setText("写字");
            } else if (TextUtils.equals(collectionBean.getCourseWorkType(), "composition")) {
                tagView.setText("作文");
            } else if (TextUtils.equals(collectionBean.getCourseWorkType(), "poem")) {
                tagView.setText("古诗");
            } else if (TextUtils.equals(collectionBean.getCourseWorkType(), "speaking")) {
                tagView.setText("口才");
            } else {
                tagView.setVisibility(View.GONE);
            }
            // The update time is shown as the completion date, formatted as year-month-day from
            // epoch milliseconds.
            timeView.setText("完成时间：" + DateUtils.formatMillis(collectionBean.getUpdateTime(), "yyyy-MM-dd"));
        }
    }
}
