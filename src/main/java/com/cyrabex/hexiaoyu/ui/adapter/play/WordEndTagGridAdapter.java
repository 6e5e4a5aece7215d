/*
 * Shows a list of text tags as grid cells of one fixed width computed once in the constructor from
 * the screen width. setTags replaces the list and redraws all rows; each bind applies the font,
 * sets the text and replaces the cell's layout params with that width.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import java.util.ArrayList;
import java.util.List;

public class WordEndTagGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> tags = new ArrayList<>();
    private int itemWidth;

    public WordEndTagGridAdapter(QLActivity baseActivity) {
        // Screen width minus 106dp, split into three with integer division; if 106dp converts to
        // 318px on a 1080px-wide screen, each cell is (1080 - 318) / 3 = 254px.
        itemWidth = (ScreenUtil.getScreenWidth(baseActivity) - ScreenUtil.dpToPx(baseActivity, 106.0F)) / 3;
    }

    public void setTags(List<String> text) {
        tags.clear();
        tags.addAll(text);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_word_end_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder viewHolder = ((TagViewHolder) holder);
        String text = tags.get(position);
        FontUtils.applyLanting(viewHolder.tagText);
        viewHolder.bindText(text);
        // Plain ViewGroup.LayoutParams carry no margins, so this replaces any the layout set;
        // height wraps the text.
        viewHolder.itemParent.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;
        View itemParent;

        public TagViewHolder(View view) {
            super(view);
            tagText = view.findViewById(R.id.text_tv);
            itemParent = view.findViewById(R.id.item_parent);
        }

        void bindText(String text) {
            tagText.setText(text);
        }
    }
}
