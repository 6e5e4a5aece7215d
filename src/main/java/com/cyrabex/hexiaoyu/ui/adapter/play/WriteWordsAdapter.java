/*
 * Shows a row of text cells styled by status: cells whose status equals WriteWordData.writed are
 * small with a done icon, those equal to writing are large with black text, and any other status
 * is small with no icon. setWords replaces the list and also computes one horizontal padding used
 * for every item from the screen width. Each bind writes the root's size straight into its layout
 * params, so a reused holder always gets the size for its current status.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.model.data.WriteWordData;

import java.util.ArrayList;
import java.util.List;

public class WriteWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setWords copies into this list, so later edits to the caller's list show only after another
     * setWords.
     */
    private List<WriteWordData> words = new ArrayList<>();
    private Context context;
    private int contentWidth;
    /**
     * Zero until setWords runs.
     */
    private int itemPadding;

    public WriteWordsAdapter(Context context) {
        this.context = context;
    }

    public void setWords(List<WriteWordData> data) {
        words.clear();
        words.addAll(data);
        notifyDataSetChanged();
        // Screen width minus 16dp, five 45dp cells and one 66dp cell. If 1dp is 3px on a 1080px
        // screen, that gives 1080 - 48 - 675 - 198 = 159. Binds run on a later layout pass, so
        // they pick up this value even though it is set after the notify.
        contentWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 16.0F) - ScreenUtil.dpToPx(context, 45.0F) * 5 - ScreenUtil.dpToPx(context, 66.0F);
        // The leftover is split into six gaps and halved for each side with integer division, e.g.
        // 159 / 6 = 26 and 26 / 2 = 13px.
        itemPadding = contentWidth / 6 / 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WriteWordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_write_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WriteWordViewHolder viewHolder = (WriteWordViewHolder) holder;
        WriteWordData data = words.get(position);
        // The Kaiti font is applied again on every bind, so reused holders keep it.
        FontUtils.applyKaiti(viewHolder.wordText);
        viewHolder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    class WriteWordViewHolder extends RecyclerView.ViewHolder {

        TextView wordText;
        ImageView doneIcon;
        View root;

        public WriteWordViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.item_root_rl);
            wordText = view.findViewById(R.id.text_tv);
            doneIcon = view.findViewById(R.id.write_ok_iv);
        }

        public void bind(WriteWordData data, int position) {
            wordText.setText(data.getText());
            // The 45dp size is set even in this branch because a reused holder may still carry the
            // 66dp size from a writing cell.
            if (data.getStatus() == WriteWordData.writed) {
                root.setBackgroundResource(R.drawable.bg_rect_ffcd86c_radius_8);
                doneIcon.setVisibility(View.VISIBLE);
                wordText.setTextSize(33.0F);
                wordText.setTextColor(Color.parseColor("#DEAE44"));
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                layoutParams.width = ScreenUtil.dpToPx(context, 45.0F);
                layoutParams.height = ScreenUtil.dpToPx(context, 45.0F);
                root.setLayoutParams(layoutParams);
                root.requestLayout();
            } else if (data.getStatus() == WriteWordData.writing) {
                root.setBackgroundResource(R.mipmap.bg_write_s);
                doneIcon.setVisibility(View.GONE);
                wordText.setTextSize(53.0F);
                wordText.setTextColor(context.getResources().getColor(R.color.black));
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                layoutParams.width = ScreenUtil.dpToPx(context, 66.0F);
                layoutParams.height = ScreenUtil.dpToPx(context, 66.0F);
                root.setLayoutParams(layoutParams);
                root.requestLayout();
            } else {
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                layoutParams.width = ScreenUtil.dpToPx(context, 45.0F);
                layoutParams.height = ScreenUtil.dpToPx(context, 45.0F);
                root.setLayoutParams(layoutParams);
                root.requestLayout();
                root.setBackgroundResource(R.drawable.bg_rect_ffcd86c_radius_8);
                doneIcon.setVisibility(View.GONE);
                wordText.setTextSize(33.0F);
                wordText.setTextColor(Color.parseColor("#DEAE44"));
            }
            // Padding goes on the item view rather than on root, with no vertical padding.
            itemView.setPadding(itemPadding, 0, itemPadding, 0);
        }
    }
}
