/*
 * Shows cancellation reasons as toggleable chips and keeps the chosen ones in a second list that
 * holds the reason strings themselves, not positions. setReasons replaces the reasons and drops
 * every earlier selection. A tap runs the holder's toggleSelection, which flips membership in
 * selectedReasons, restyles the chip and tells the optional listener. The adapter then rebinds
 * every row, so each chip's style is recomputed from isReasonSelected.
 */
package com.cyrabex.hexiaoyu.ui.adapter.my;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销原因适配器
 *
 */
public class CancellationReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> reasons = new ArrayList<>();
    /**
     * Holds reason text, not indexes, so two equal reason strings share one selected state:
     * selecting either highlights both. toggleSelection adds a string only when it is absent, so
     * each string appears at most once.
     */
    private List<String> selectedReasons = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * Copies the given list into the adapter's own list, and a null argument makes
     * ArrayList.addAll throw. Selections are cleared because they belong to the old reasons.
     */
    public void setReasons(List<String> reasonList) {
        reasons.clear();
        reasons.addAll(reasonList);
        selectedReasons.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_cancellation_reason_item, parent, false);
        return new ReasonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ReasonViewHolder vh = (ReasonViewHolder) holder;
        // The captured position stays valid because every tap calls notifyDataSetChanged, which
        // rebinds all rows with fresh positions.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vh.toggleSelection(position);
                notifyDataSetChanged();
            }
        });
        vh.bindText(reasons.get(position));
        // Style comes from selectedReasons on every bind, so a recycled holder never keeps another
        // row's highlight.
        if (isReasonSelected(position)) {
            vh.reasonText.setBackgroundResource(R.drawable.bg_rect_ff9d68_stroke_ff2ecd);
            vh.reasonText.setTextColor(Color.parseColor("#FF8542"));
        } else {
            vh.reasonText.setBackgroundResource(R.drawable.bg_rect_e8e8e8_border_radius_20);
            vh.reasonText.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    protected boolean isReasonSelected(int position) {
        String reason = reasons.get(position);
        if (selectedReasons.contains(reason)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that edits it changes which chips
     * show as selected at the next rebind.
     */
    public List<String> getSelectedReasons() {
        return selectedReasons;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {
        TextView reasonText;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.reason_tv);
        }

        public void bindText(String text) {
            reasonText.setText(text);
        }

        /**
         * The reason sent to the listener is read back from the TextView, which bindText filled
         * from reasons at this position.
         */
        public void toggleSelection(int position) {
            if (isReasonSelected(position)) {
                selectedReasons.remove(reasons.get(position));
                reasonText.setBackgroundResource(R.drawable.bg_rect_e8e8e8_border_radius_20);
                reasonText.setTextColor(Color.parseColor("#666666"));
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position, reasonText.getText().toString(), false);
                }
            } else {
                selectedReasons.add(reasons.get(position));
                reasonText.setBackgroundResource(R.drawable.bg_rect_ff9d68_stroke_ff2ecd);
                reasonText.setTextColor(Color.parseColor("#FF8542"));
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position, reasonText.getText().toString(), true);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(int position, String reason, boolean selected);
    }
}
