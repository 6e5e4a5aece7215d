/*
 * Shows evaluation categories as tiles whose background color, text color, icon, lock badge and
 * unfinished count all come from the bean. Submitted lists are diffed by id and by equals, and a
 * tile click passes the bean at the holder's current position to the ItemClickListener.
 */
package com.cyrabex.hexiaoyu.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.EvaluationListBean;

public class EvaluationListAdapter extends ListAdapter<EvaluationListBean, EvaluationListAdapter.ViewHolder> {

    private ItemClickListener listener;

    public EvaluationListAdapter(ItemClickListener listener) {
        super(new EvaluationDiffCallback());
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_evaluation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
        // The click looks up the item by the holder's adapter position when the click happens, and
        // it reads the current list at that time.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            // NO_POSITION means the holder has been removed or the adapter is mid-update, so the
            // click is dropped instead of reading the wrong item.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClicked(adapterPosition, v);
            }
        });
    }

    private void onItemClicked(int position, View v) {
        listener.onItemClick(getItem(position));
    }

    public interface ItemClickListener {
        void onItemClick(EvaluationListBean item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bg_image)
        ImageView bgImage;
        @BindView(R.id.icon_iv)
        ImageView iconIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.lock_iv)
        ImageView lockIv;
        @BindView(R.id.unfinish_tv)
        TextView unfinishTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(EvaluationListBean bean) {
            GradientDrawable drawable = new GradientDrawable();
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, so the
            // background and font color fields must hold valid color strings such as "#RRGGBB".
            drawable.setColor(Color.parseColor(bean.getBackgroundColor()));
            drawable.setCornerRadius(itemView.getContext().getResources().getDimension(R.dimen.dp_16));
            bgImage.setImageDrawable(drawable);

            ImageLoader2.loadImage(iconIv, bean.getImageUrl());
            FontUtils.setText(nameTv, bean.getAppName());
            // isLock returns a string: "Y" hides the lock icon, and any other value, including
            // null, shows it.
            lockIv.setVisibility(TextUtils.equals("Y", bean.isLock()) ? View.GONE : View.VISIBLE);
            // The unfinished label shows only when isLock isn't "N" and the count is nonzero; e.g.
            // "Y" with 3 unfinished shows "未完成：3", while "N" with 3 hides it.
            unfinishTv.setVisibility(TextUtils.equals("N", bean.isLock()) || bean.getUnFinishNum() == 0 ?
                    View.GONE : View.VISIBLE);
            nameTv.setTextColor(Color.parseColor(bean.getFontColor()));
            // The text is set even when the label is hidden, so it is current if a later bind
            // shows the label.
            FontUtils.setText(unfinishTv, "未完成：" + bean.getUnFinishNum());
        }
    }

    static class EvaluationDiffCallback extends DiffUtil.ItemCallback<EvaluationListBean> {

        @Override
        public boolean areItemsTheSame(@NonNull EvaluationListBean oldItem, @NonNull EvaluationListBean newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull EvaluationListBean oldItem, @NonNull EvaluationListBean newItem) {
            return oldItem.equals(newItem);
        }
    }
}
