/*
 * Shows a grid of report tags that toggle on tap, optionally ending with a manual-entry tag.
 * setTags rebuilds the TagData list from plain strings. Checked state lives in each TagData, so it
 * survives rebinding until the next setTags, and getCheckedTexts collects the checked texts in
 * list order. Each tap flips the tag, restyles the row and reports the position, the new state and
 * whether it was the last row.
 */
package com.cyrabex.hexiaoyu.ui.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.data.TagData;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportTagGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private QLActivity activity;
    private ItemClickListener listener;
    private List<TagData> tags = new ArrayList<>();

    public ReportTagGridAdapter(QLActivity activity) {
        this.activity = activity;
    }

    public interface ItemClickListener {
        void onItemClick(int position, boolean isChecked, boolean isOthersClick);
    }

    public void setTags(List<String> tags, boolean hasOther) {
        // A null list leaves the current tags and their checked states untouched, while an empty
        // list clears them.
        if (tags == null) {
            return;
        }
        this.tags.clear();
        for (String text : tags) {
            this.tags.add(new TagData(text));
        }
        if (hasOther) {
            // Appended last, which is how the click handler recognises it: it is the row at
            // tags.size() - 1.
            this.tags.add(new TagData(" 其他（手动输入）"));
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_report_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TagViewHolder) holder).bind(tags.get(position), position);
    }


    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * The manual-entry tag's own text is included if it is checked, so callers that want only the
     * preset tags must drop it.
     */
    public List<String> getCheckedTexts() {
        List<String> list = new ArrayList<>();
        for (TagData tag : tags) {
            if (tag.isChecked()) {
                list.add(tag.getText());
            }
        }
        return list;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View itemParent;

        public TagViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_tv);
            itemParent = itemView.findViewById(R.id.item_parent);
        }

        void bind(TagData tag, int position) {
            textView.setText(tag.getText());
            updateStyle(tag.isChecked());
            itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the position given at bind time; the full refresh in
                    // setTags rebinds all rows, so positions match the new list.
                    tag.setChecked(!tag.isChecked());
                    updateStyle(tag.isChecked());
                    // The listener is optional; without one, a tap still toggles and restyles the
                    // tag.
                    if (listener != null) {
                        listener.onItemClick(position, tag.isChecked(), position == tags.size() - 1);
                    }
                }
            });
        }

        private void updateStyle(boolean isChecked) {
            if (isChecked) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(activity.getResources().getColor(R.color.color_ff9600));
                textView.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextColor(activity.getResources().getColor(R.color.color_666666));
                textView.setBackgroundResource(R.drawable.bg_rect_e8e8e8_border_radius_24);
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
