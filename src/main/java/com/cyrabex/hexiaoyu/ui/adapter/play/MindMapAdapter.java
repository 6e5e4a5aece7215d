/*
 * Shows a list of CourseTaskDetailExtBean rows, each a rounded image from getPicUrl with its
 * content text, and lets a tap reveal whether that row is right or wrong. Each bind draws the
 * unmarked look, a hidden status icon and a 2dp white border. A tap that passes the throttle goes
 * to onItemClicked, which works only while showResult is on: it paints the mark onto the tapped
 * holder and then tells the registered listener. Marks live only in the views, not in the beans,
 * so any rebind, such as after setItems, addItem or clearItems, returns rows to the unmarked look.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;

import java.util.ArrayList;
import java.util.List;

public class MindMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CourseTaskDetailExtBean> items = new ArrayList<>();
    private boolean showResult = false;  //是否显示对错
    private Activity activity;
    private MindMapItemClickListener itemClickListener;

    public MindMapAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen; a null list throws from addAll. Every row is rebound, which also clears any
     * marks shown.
     */
    public void setItems(List<CourseTaskDetailExtBean> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void addItem(CourseTaskDetailExtBean item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Calls no notify method: the flag is read only when a row is tapped, so marks already drawn
     * stay, and unmarked rows change nothing until their next tap.
     */
    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MindMapItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_play_mindmap_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MindMapItemHolder itemHolder = (MindMapItemHolder) holder;
        final CourseTaskDetailExtBean data = items.get(position);
        ImageLoader2.loadImage(itemHolder.avatarView, data.getPicUrl());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle2 reports as too fast are dropped, so a double tap marks
                // the row and calls the listener only once.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // The position is the one captured at bind time; onItemClicked reads the bean at
                // that index again.
                onItemClicked(itemHolder.itemView, itemHolder, position);
            }
        });
        itemHolder.nameText.setText(data.getContent());

        FontUtils.applyLanting(itemHolder.nameText);

        // Holders are recycled, and onItemClicked widens the border to 4dp and shows the icon, so
        // each bind puts back the 2dp white border and hides the icon before the row is shown.
        itemHolder.statusIcon.setVisibility(View.GONE);
        itemHolder.avatarView.setBorderWidth((float) ScreenUtil.dpToPx(activity, 2.0f));
        itemHolder.avatarView.setBorderColor(Color.WHITE);


    }

    /**
     * With showResult off the tap is ignored entirely, listener included. Otherwise only
     * getCorrect equal to "Y" counts as right; any other value, null included, gets the
     * color_fe5f55 border and the ic_mindmap_erro icon. Both cases use a 4dp border.
     */
    private void onItemClicked(View view, MindMapItemHolder holder, int position) {
        if (!showResult) {
            return;
        }

        holder.statusIcon.setVisibility(View.VISIBLE);
        CourseTaskDetailExtBean bean = items.get(position);
        if (TextUtils.equals(bean.getCorrect(), "Y")) {
            holder.avatarView.setBorderWidth((float) ScreenUtil.dpToPx(activity, 4.0f));
            holder.avatarView.setBorderColor(activity.getResources().getColor(R.color.color_1dd384));
            holder.statusIcon.setImageResource(R.mipmap.ic_mindmap_right);
        } else {
            holder.avatarView.setBorderWidth((float) ScreenUtil.dpToPx(activity, 4.0f));
            holder.avatarView.setBorderColor(activity.getResources().getColor(R.color.color_fe5f55));
            holder.statusIcon.setImageResource(R.mipmap.ic_mindmap_erro);
        }

        // The listener runs after the mark is drawn and receives the bean at the tapped position.
        if (itemClickListener != null) {
            itemClickListener.onClick(view, position, bean);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MindMapItemHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatarView;
        TextView nameText;
        ImageView statusIcon;

        public MindMapItemHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            statusIcon = itemView.findViewById(R.id.status_iv);
        }
    }

    public interface MindMapItemClickListener {
        void onClick(View view, int position, CourseTaskDetailExtBean data);
    }

    public void setOnItemClickListener(MindMapItemClickListener listener) {
        itemClickListener = listener;
    }

}
