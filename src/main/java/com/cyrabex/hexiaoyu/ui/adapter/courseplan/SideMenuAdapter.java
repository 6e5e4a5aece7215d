/*
 * Shows a course catalog as a vertical side menu whose colors and selected background come from a
 * subject string fixed at construction: "chinese", "math", or any other value for a third palette.
 * setCatalogList swaps in a new list and rebinds every row. Each row's selection flag lives on its
 * CourseCatalogRspData item, so the selection survives rebinding. Tapping an unselected row may
 * move the single selection to it, and then reports the tap to the registered listener.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.data.CourseCatalogRspData;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.SideMenuViewHolder> {

    //列表数据
    private List<CourseCatalogRspData> catalogList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Picks the color and background resources in the three switch methods. Any value other than
     * "chinese" or "math" falls to the default branch.
     */
    private String subject;

    public SideMenuAdapter(String subject) {
        this.subject = subject;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 更新课程目录
     *
     * @param list
     */
    public void setCatalogList(List<CourseCatalogRspData> list) {
        this.catalogList = list;
        notifyDataSetChanged();
    }

    public List<CourseCatalogRspData> getCatalogList() {
        return catalogList;
    }

    @NonNull
    @Override
    public SideMenuAdapter.SideMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sild_menu, parent, false);
        // The line color is passed first and lands in the holder's unavailableColor; the text
        // color is passed second as availableColor. Rows without a course therefore draw their
        // title in the line color.
        return new SideMenuViewHolder(itemView, getLineColor(), getTextColor());
    }

    private int getTextColor() {
        int color;
        switch (subject) {
            case "chinese":
                color = R.color.color_00b062;
                break;
            case "math":
                color = R.color.color_069eff;
                break;
            default:
                color = R.color.color_856fef;
                break;
        }
        return color;
    }

    private int getLineColor() {
        int color;
        switch (subject) {
            case "chinese":
                color = R.color.color_5fd6a5;
                break;
            case "math":
                color = R.color.color_5ac2fe;
                break;
            default:
                color = R.color.color_afa1f6;
                break;
        }
        return color;
    }

    @Override
    public void onBindViewHolder(@NonNull SideMenuAdapter.SideMenuViewHolder holder, int position) {
        final CourseCatalogRspData data = catalogList.get(position);
        holder.bind(data);
        // Resource 0 clears the background, so a recycled row that is no longer selected loses the
        // highlight image.
        holder.itemView.setBackgroundResource(data.isSelect() ? getSelectedBackground() : 0);
        holder.itemView.findViewById(R.id.line_view).setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), getLineColor()));
        holder.itemView.setOnClickListener(v -> {
            // Taps on the already selected row do nothing, not even a listener call.
            if (!data.isSelect()) {
                //有课且已购买时只选中当前项
                if (data.getIsOrNotHaveCourse() == 1 && data.isBuy()) {
                    selectOnly(data);
                }
                // Runs even when selectOnly was skipped, so the caller also hears about taps on
                // rows that lack a course or a purchase. The position is the one captured at bind
                // time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data, position);
                }
            }
        });
    }

    private int getSelectedBackground() {
        int background;
        switch (subject) {
            case "chinese":
                background = R.mipmap.xxhdpi_bg_choose_a;
                break;
            case "math":
                background = R.mipmap.xxhdpi_xxhdpi_bg_choose_b;
                break;
            default:
                background = R.mipmap.xxhdpi_xxhdpi_special_choose_c;
                break;
        }
        return background;
    }

    /**
     * Matches items by id, sets the flag on the match, clears it on every other item, then rebinds
     * all rows. This keeps at most one item selected, unless ids repeat.
     */
    private void selectOnly(CourseCatalogRspData select) {
        for (CourseCatalogRspData data : catalogList) {
            data.setSelect(data.getId() == select.getId());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return catalogList.size();
    }

    static class SideMenuViewHolder extends RecyclerView.ViewHolder {
        private int availableColor;
        private int unavailableColor;
        private Context context;

        SideMenuViewHolder(@NonNull View itemView, int unavailableColor, int availableColor) {
            super(itemView);
            context = itemView.getContext();
            this.availableColor = availableColor;
            this.unavailableColor = unavailableColor;
        }

        void bind(CourseCatalogRspData course) {
            TextView textView = itemView.findViewById(R.id.text);

            // Rows whose getIsOrNotHaveCourse is 1 use availableColor; every other value uses
            // unavailableColor.
            int color = course.getIsOrNotHaveCourse() == 1 ? availableColor : unavailableColor;
            textView.setTextColor(ContextCompat.getColor(context, color));
            // Selected rows use sp_14 and others use sp_12. getDimension already returns pixels,
            // hence COMPLEX_UNIT_PX.
            float size = course.isSelect() ? itemView.getContext().getResources().getDimension(R.dimen.sp_14) : itemView.getContext().getResources().getDimension(R.dimen.sp_12);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            // Wraps titles by length. Up to 3 characters stay on one line, exactly 4 split 2 and
            // 2, and longer titles keep 3 characters on the first line, so a 6-character title
            // becomes 3 then 3.
            if (course.getCatalogTitle().length() <= 3) {
                FontUtils.setText(textView, course.getCatalogTitle());
            } else if (course.getCatalogTitle().length() == 4) {
                FontUtils.setText(textView, course.getCatalogTitle().substring(0, 2) + "\n" + course.getCatalogTitle().substring(2));
            } else {
                FontUtils.setText(textView, course.getCatalogTitle().substring(0, 3) + "\n" + course.getCatalogTitle().substring(3));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CourseCatalogRspData data, int position);
    }

}
