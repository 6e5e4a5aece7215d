/*
 * Shows search history keywords as a list of text rows and reports a tapped keyword with its
 * position to an optional listener. setKeywords swaps the backing list and redraws, while each
 * bind attaches a fresh click handler to its row.
 */
package com.cyrabex.hexiaoyu.ui.adapter.book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;

import java.util.ArrayList;
import java.util.List;

public class HistorySeachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> keywords = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String keyword, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself rather than a copy, and it must not be null since getItemCount
     * calls size on it.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_history_seach_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder) holder).bind(keywords.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener set after the
                // rows were bound still receives clicks; with none set, taps do nothing.
                if (listener != null) {
                    // Uses the position captured when this row was bound, both to look up the
                    // keyword and as the reported index.
                    listener.onItemClick(keywords.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.history_tv);
        }

        public void bind(String keyword) {
            text.setText(keyword);
        }
    }
}
