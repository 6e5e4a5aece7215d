/*
 * Lists a user's composition submissions. Each row shows the submission day, a review status badge
 * and a three-column grid of the submitted images. setRecords copies the data in, and each
 * RecordViewHolder owns a nested RecordsImageAdapter that is refilled on every bind. A tap on a
 * row or on its image grid opens the homework screen for that submission, or the published review
 * page once the status is "publish".
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.CompositionRecordsBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.HomeworkMaterialBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompositionRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private QLActivity activity;
    private List<CompositionRecordsBean.UserSubmitListBean> records = new ArrayList<>();
    /**
     * User id passed along with the homework id whenever HomeworkActivity is opened.
     */
    private long userId;

    public CompositionRecordsAdapter(QLActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    /**
     * Copies the given list into the adapter's own list and redraws all rows. The argument must be
     * non-null.
     */
    public void setRecords(List<CompositionRecordsBean.UserSubmitListBean> list) {
        records.clear();
        records.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_composition_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CompositionRecordsBean.UserSubmitListBean record = records.get(position);
        ((RecordViewHolder) holder).bind(position, record);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView timeText;
        TextView reviewText;
        RecyclerView imageList;
        RecordsImageAdapter imageAdapter;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            timeText = itemView.findViewById(R.id.time_tv);
            reviewText = itemView.findViewById(R.id.review_tv);
            imageList = itemView.findViewById(R.id.recyclerview);

            FontUtils.applyLanting(timeText);
            FontUtils.applyLanting(reviewText);

            // The grid is set up once per holder rather than per bind, so the spacing decoration
            // is added only once. 10 dp is converted to pixels for the gaps between the three
            // columns.
            imageAdapter = new RecordsImageAdapter(activity);
            imageList.setLayoutManager(new GridLayoutManager(activity, 3));
            int spacing = ScreenUtil.dpToPx(activity, 10);
            imageList.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
            imageList.setAdapter(imageAdapter);

            // Taps on the image grid are forwarded to the item's click handler
            imageList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every ACTION_UP, including the one that ends a scroll, fires the row's
                    // click. Returning false leaves the event to the grid's own handling.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        rootView.performClick();
                    }
                    return false;
                }
            });
        }

        public void bind(int position, CompositionRecordsBean.UserSubmitListBean record) {
            // The label joins the formatted month and day with a weekday name in full-width
            // parentheses, both taken from the same updateTime in milliseconds.
            String month = DateUtils.formatMillis(record.getUpdateTime(), "MM月dd日");
            String week = "（周" + DateUtils.getChineseWeekday(DateUtils.getDayOfWeek(new Date(record.getUpdateTime()))) + "）";
            timeText.setText(month + week);

            List<String> paths = new ArrayList<>();
            // The material list must be non-null. Each material's media URL becomes one grid cell,
            // in list order.
            for (HomeworkMaterialBean material : record.getHomeworkMaterialList()) {
                paths.add(material.getMediaUrl());
            }
            imageAdapter.setPaths(paths);

            // "commenting" and "publish" share one badge background but differ in text. Any other
            // status, including null, gets the alternate badge.
            if (TextUtils.equals(record.getStatus(), "commenting")) {
                reviewText.setText("点评中");
                reviewText.setBackgroundResource(R.mipmap.ic_composition_review);
            } else if (TextUtils.equals(record.getStatus(), "publish")) {
                reviewText.setText("已点评");
                reviewText.setBackgroundResource(R.mipmap.ic_composition_review);
            } else {
                reviewText.setText("未点评");
                reviewText.setBackgroundResource(R.mipmap.ic_composition_review_b);
            }

            // Built again on each bind so the listener uses this row's record. A "commenting"
            // status and any unknown status both open HomeworkActivity in deepComposition mode.
            // "publish" opens the record URL in the web browser screen and does nothing when the
            // URL is empty.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(record.getStatus(), "commenting")) {
                        HomeworkActivity.start(activity, "deepComposition", record.getHomeworkId(), userId);
                    } else if (TextUtils.equals(record.getStatus(), "publish")) {
                        if (!TextUtils.isEmpty(record.getUrl())) {
                            WebViewBrowserActivity.start(activity, record.getUrl());
                        }
                    } else {
                        HomeworkActivity.start(activity, "deepComposition", record.getHomeworkId(), userId);
                    }
                }
            });
        }
    }
}
