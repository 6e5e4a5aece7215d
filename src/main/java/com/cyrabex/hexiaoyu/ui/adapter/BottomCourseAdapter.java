/*
 * Shows camps as selectable text rows and keeps the id of the selected camp. A click stores that
 * camp's id, redraws every row so the matching row shows as selected, and then hands the clicked
 * bean to the ItemClickListener. New lists are diffed by camp id and by equals on the beans.
 */
package com.cyrabex.hexiaoyu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.UserCampIdListBean;

import java.util.Objects;

public class BottomCourseAdapter extends ListAdapter<UserCampIdListBean, BottomCourseAdapter.CampViewHolder> {

    /**
     * Compared with each bean's camp id during binding, so several rows are highlighted only if
     * their beans share the id.
     */
    private long selectedCampId;
    private ItemClickListener listener;

    public BottomCourseAdapter(ItemClickListener listener, long selectedCampId) {
        super(new CampDiffCallback());
        this.listener = listener;
        this.selectedCampId = selectedCampId;
    }

    @NonNull
    @Override
    public CampViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bottom_course, parent, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The margin depends on the item count when the holder is created: a single camp gets a
        // 70dp top margin, otherwise 8dp.
        if (getItemCount() == 1) {
            layoutParams.topMargin = Math.round(parent.getResources().getDimension(R.dimen.dp_70));
        } else {
            layoutParams.topMargin = Math.round(parent.getResources().getDimension(R.dimen.dp_8));
        }
        return new CampViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CampViewHolder holder, int position) {
        UserCampIdListBean bean = getItem(position);
        // The listener captures this bind's bean, and every selection change rebinds all rows, so
        // each row carries its current item.
        holder.itemView.setOnClickListener(v -> onCampClicked(bean, v));
        holder.bind(bean, Objects.equals(bean.getCampId(), selectedCampId));
    }

    private void onCampClicked(UserCampIdListBean bean, View v) {
        selectedCampId = bean.getCampId();
        // A full refresh is needed so that the previously highlighted row is unselected; the diff
        // callback sees no change when only selectedCampId moves.
        notifyDataSetChanged();
        listener.onCampSelected(bean);
    }

    public interface ItemClickListener {
        void onCampSelected(UserCampIdListBean bean);
    }

    static class CampViewHolder extends RecyclerView.ViewHolder {

        CampViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bind(UserCampIdListBean bean, boolean selected) {
            TextView textView = itemView.findViewById(R.id.text);
            FontUtils.setText(textView, bean.getCampName());
            textView.setSelected(selected);
        }
    }

    static class CampDiffCallback extends DiffUtil.ItemCallback<UserCampIdListBean> {
        @Override
        public boolean areItemsTheSame(@NonNull UserCampIdListBean oldItem, @NonNull UserCampIdListBean newItem) {
            return oldItem.getCampId() == newItem.getCampId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull UserCampIdListBean oldItem, @NonNull UserCampIdListBean newItem) {
            return oldItem.equals(newItem);
        }
    }
}
