/*
 * Lists evaluation coursewares in one of three row styles: one placeholder row while empty mode is
 * on, a format row when the course type is "test", or a normal row otherwise. Each data row shows
 * an image, a name, a remark and a status pill whose color and label come from the finish status.
 * Tapping a locked row toasts the item's message; tapping any other row opens its report URL in
 * the in-app browser and logs an analytics event tagged by subject. Items are diffed by id and by
 * equals.
 */
package com.cyrabex.hexiaoyu.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.CoursewareRspList;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.view.textview.ExpandableTextView;

public class EvaluationDetailListAdapter extends ListAdapter<CoursewareRspList, RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_NORMAL = 10;
    private static final int ITEM_TYPE_FORMAT = 14;
    private static final int ITEM_TYPE_EMPTY = 15;

    /**
     * Set at construction; it alone chooses between format and normal rows, so every data row in
     * one adapter has the same type.
     */
    private String courseType;
    /**
     * While true, the adapter reports exactly one row and ignores the submitted list, which stays
     * in place for when the mode is turned off.
     */
    private boolean showEmpty;
    /**
     * Passed into each holder when it is created, so it reaches only holders created after
     * setSubject is called.
     */
    private String subject;

    public EvaluationDetailListAdapter(String courseType) {
        super(new DetailDiffCallback());
        this.courseType = courseType;
    }

    public void setEmptyMode(boolean showEmpty) {
        this.showEmpty = showEmpty;
        // Both item count and view type depend on showEmpty, so the whole list is redrawn instead
        // of diffed.
        notifyDataSetChanged();
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.item_evaluation_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == ITEM_TYPE_FORMAT) {
            View view = inflater.inflate(R.layout.item_evaluation_format_list, parent, false);
            // FormatViewHolder extends ViewHolder, so the format layout also needs every id the
            // normal row binds, plus course_name_tv.
            return new FormatViewHolder(view, subject);
        } else {
            View view = inflater.inflate(R.layout.item_evaluation_detail_list, parent, false);
            return new ViewHolder(view, subject);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Empty rows are not bound, because in empty mode getItem(0) would fail when the submitted
        // list has no items.
        if (getItemViewType(position) == ITEM_TYPE_NORMAL) {
            ((ViewHolder) holder).bind(getItem(position));
        } else if (getItemViewType(position) == ITEM_TYPE_FORMAT) {
            ((FormatViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        return showEmpty ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: courseType "test" with showEmpty false gives 14 at every position; any other
        // course type, including null, gives 10.
        return showEmpty ? ITEM_TYPE_EMPTY : (TextUtils.equals("test", courseType) ? ITEM_TYPE_FORMAT : ITEM_TYPE_NORMAL);
    }

    static class DetailDiffCallback extends DiffUtil.ItemCallback<CoursewareRspList> {
        @Override
        public boolean areItemsTheSame(@NonNull CoursewareRspList oldItem, @NonNull CoursewareRspList newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull CoursewareRspList oldItem, @NonNull CoursewareRspList newItem) {
            return oldItem.equals(newItem);
        }
    }

    /**
     * The statuses "Y", "N" and "unLock" each map to their own fixed color; any other status
     * returns 0, which as an ARGB int is fully transparent, so the pill has no fill.
     */
    private static int getStatusColor(CoursewareRspList coursewareRspList) {
        if (TextUtils.equals("Y", coursewareRspList.getFinishStatus())) {
            return Color.parseColor("#2CDB83");
        } else if (TextUtils.equals("N", coursewareRspList.getFinishStatus())) {
            return Color.parseColor("#FFBF00");
        } else if (TextUtils.equals("unLock", coursewareRspList.getFinishStatus())) {
            return Color.parseColor("#FFE4BD");
        } else {
            return 0;
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class FormatViewHolder extends ViewHolder {

        FormatViewHolder(@NonNull View itemView, String subject) {
            super(itemView, subject);
        }

        @Override
        void bind(CoursewareRspList item) {
            super.bind(item);
            TextView courseNameTextView = itemView.findViewById(R.id.course_name_tv);
            FontUtils.setText(courseNameTextView, item.getCampName());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_riv)
        RoundedImageView iconRiv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.start_evaluation_tv)
        TextView startEvaluationTv;
        @BindView(R.id.linearLayout)
        ExpandableTextView mExpandableTextView;

        private String subject;

        ViewHolder(@NonNull View itemView, String subject) {
            super(itemView);
            this.subject = subject;
            ButterKnife.bind(this, itemView);
        }

        void bind(CoursewareRspList item) {
            ImageLoader2.loadImage(iconRiv, item.getImageUrl());

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(itemView.getContext().getResources().getDimension(R.dimen.dp_20));
            drawable.setColor(getStatusColor(item));
            FontUtils.applyTypeface(startEvaluationTv);

            startEvaluationTv.setBackground(drawable);
            // Only "Y" counts as finished with a report to view; every other status, including
            // "unLock", shows the start label.
            startEvaluationTv.setText(TextUtils.equals("Y", item.getFinishStatus()) ? "查看报告" : "开始测评");
            FontUtils.setText(nameTv, item.getAppName());
            mExpandableTextView.setText(item.getRemark());

            itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(CoursewareRspList item, View v) {
            // Locked items show the server-provided message and neither open the browser nor log
            // an event.
            if (TextUtils.equals("unLock", item.getFinishStatus())) {
                ToastUtils.show(item.getMessage());
            } else {
                WebViewBrowserActivity.start(itemView.getContext(), item.getReportUrl());
                //数据埋点
                if(TextUtils.equals("chinese",subject)){
                    LogHelper.logEvent("evaulationCenter",
                            "click_assessmentCourseware","能力测","","","subject_chinese");
                }else {
                    LogHelper.logEvent("evaulationCenter",
                            "click_assessmentCourseware","能力测","","","subject_math");
                }

            }
        }
    }
}
