/*
 * A RecyclerView adapter that builds each row in code as a plain TextView, 50dp high, centred, in
 * dark grey 16sp text. Each bind shows one entry's title. A tap first closes the owning dialog and
 * then passes that entry to the listener. The list is used as given, and a null list shows no
 * rows.
 */
package com.cyrabex.hexiaoyu.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.data.BottomMenuData;

import java.util.List;

/**
 * Rows of BottomMenuDialog: one title per entry; a tap closes the dialog and hands the entry to
 * the listener.
 */
public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ViewHolder> {

    private final Context context;
    private final Dialog dialog;
    private final List<BottomMenuData> data;
    private final OnItemSelectListener listener;

    public BottomMenuAdapter(Context context, Dialog dialog, List<BottomMenuData> data,
                             OnItemSelectListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ScreenUtil.dpToPx turns the 50dp row height into pixels for this device.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dpToPx(context, 50)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tapped entry is captured per bind. Recycled holders get a new click listener each
        // time, so a tap always reports the row's current entry.
        final BottomMenuData item = data.get(position);
        holder.titleTv.setText(item.getTitle());
        holder.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes even when no listener is set, and it closes before onSelect
                // runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read it.
        return data == null ? 0 : data.size();
    }

    /**
     * The row view itself is the title TextView, so titleTv and itemView are the same object.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;

        ViewHolder(TextView itemView) {
            super(itemView);
            titleTv = itemView;
        }
    }

    public interface OnItemSelectListener {
        void onSelect(BottomMenuData data);
    }
}
