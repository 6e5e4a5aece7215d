/*
 * Lists a student's study report summaries, routes a tap to the matching screen and tells the
 * server the report was read. Binding sets row spacing, the divider, a highlighted marker for the
 * first row, the teacher name, the date, the unread dot, a type icon and a subject tag. On a tap,
 * the report type picks the target. Homework and composition open their report URL in a web view,
 * and daily opens DailyReportActivity for Chinese reports or the URL otherwise. After that branch,
 * each tap that passes the click throttle sends setReportRead. Its success marks the row read,
 * refreshes it and posts a ReportReadEvent.
 */
package com.cyrabex.hexiaoyu.ui.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.CommentBrevityBean;
import com.cyrabex.hexiaoyu.model.protocol.param.message.SetReportMsgReadParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.message.DailyReportActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.bus.event.ReportReadEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the study report list.
 */
public class ReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommentBrevityBean> reports = new ArrayList<>();
    private QLActivity activity;

    /**
     * Sent with every read mark, so each report tapped here is marked read for this student.
     */
    private String studentId;

    public ReportListAdapter(QLActivity activity, String studentId) {
        this.activity = activity;
        this.studentId = studentId;
    }

    /**
     * Copies the given items; notifyDataSetChanged rebinds every row, which also keeps
     * updateDivider correct when the last position moves.
     */
    public void setReports(List<CommentBrevityBean> reports) {
        this.reports.clear();
        this.reports.addAll(reports);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Margins are set on each bind, before the row is filled, since a recycled row keeps the
        // margins of the position it last showed.
        applyItemSpacing(holder, position);
        ReportViewHolder viewHolder = (ReportViewHolder) holder;
        viewHolder.updateDivider(position);
        viewHolder.bind(reports.get(position), position);
        // The listener captures the position from this bind and reads the list again at tap time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickThrottle2 flags as too fast is dropped before any screen opens or
                // any read mark is sent.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                CommentBrevityBean report = reports.get(position);
                String type = report.getReportType();
                // Homework and composition log the click and open a page only when a report URL
                // exists; with an empty URL nothing opens here.
                if (TextUtils.equals(type, "homework")) {
                    if (!TextUtils.isEmpty(report.getReportUrl())) {
                        LogHelper.logClickIds("main_study_report", "homework", report.getId(), 0L, 0L, 0L);
                        WebViewBrowserActivity.start(activity, report.getReportUrl());
                    }
                } else if (TextUtils.equals(type, "daily")) {
                    // Daily reports are logged before the subject check, so the click is recorded
                    // even if no page opens because the URL is empty.
                    LogHelper.logClickIds("main_study_report", "daily", report.getId(), 0L, 0L, 0L);
                    if (TextUtils.equals(report.getSubject(), "chinese")) {
                        DailyReportActivity.open(activity, report.getId());
                    } else {
                        if (!TextUtils.isEmpty(report.getReportUrl())) {
                            WebViewBrowserActivity.start(v.getContext(), report.getReportUrl());
                        }
                    }
                } else if (TextUtils.equals(type, "composition")) {
                    if (!TextUtils.isEmpty(report.getReportUrl())) {
                        LogHelper.logClickIds("main_study_report", "composition", report.getId(), 0L, 0L, 0L);
                        WebViewBrowserActivity.start(activity, report.getReportUrl());
                    }
                }

                // Runs for any report type, including unknown ones and those whose URL was empty,
                // so every unthrottled tap requests a read mark.
                long id = report.getId();
                setReportRead(v.getContext(), id, position);
            }
        });
    }

    private void setReportRead(Context context, long id, int pos) {
        // The request carries the report id and the adapter's studentId; only the success callback
        // touches the list.
        HttpRequestClient.sendPostRequest(
                "v1/commentReport/setReportRead",
                new SetReportMsgReadParams(id, studentId),
                Object.class,
                new HttpRequestClient.ResultHandler<Object>(context) {
                    @Override
                    public void onSuccess(Object result) {
                        Log.d("ReportListAdapter", "setMsgRead,onSuccess");
                        // The row is found again by id rather than by the tapped position. If
                        // setReports replaced the list meanwhile, the matching item is still
                        // updated, or nothing is if it is gone. The loop stops at the first match.
                        for (int i = 0; i < reports.size(); i++) {
                            if (reports.get(i).getId() == id) {
                                reports.get(i).setReadFlag("Y");
                                notifyItemChanged(i);
                                break;
                            }
                        }
                        // Let subscribers know that a report has been read
                        EventBus.getDefault().post(new ReportReadEvent());
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * Only position 0 gets an 18dp top margin and every other row is reset to zero, which matters
     * because a recycled view brings its layout params with it.
     */
    private void applyItemSpacing(RecyclerView.ViewHolder holder, int pos) {
        if (pos == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dpToPx(holder.itemView.getContext(), 18.0f);
            layoutParams.bottomMargin = ScreenUtil.dpToPx(holder.itemView.getContext(), 0f);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dpToPx(holder.itemView.getContext(), 0f);
            layoutParams.bottomMargin = ScreenUtil.dpToPx(holder.itemView.getContext(), 0f);
        }
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        View pointView;
        TextView teacherNameText;
        TextView timeText;
        TextView descText;
        TextView subjectText;
        View redDot;
        View dividerLine;
        ImageView typeIcon;

        public ReportViewHolder(View itemView) {
            super(itemView);
            pointView = itemView.findViewById(R.id.view_point);
            teacherNameText = itemView.findViewById(R.id.teacher_name_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            descText = itemView.findViewById(R.id.des_tv);
            subjectText = itemView.findViewById(R.id.subject_tv);
            redDot = itemView.findViewById(R.id.red_dot_view);
            dividerLine = itemView.findViewById(R.id.view_line_s);
            typeIcon = itemView.findViewById(R.id.des_iv);
        }

        /**
         * Position 0 gets a different marker background from all later rows.
         */
        public void bind(CommentBrevityBean report, int position) {
            if (position == 0) {
                pointView.setBackgroundResource(R.drawable.bg_rect_dark_yellow_radius_25);
            } else {
                pointView.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_16);
            }

            // Falls back to a fixed default name when the teacher name is null or empty.
            if (TextUtils.isEmpty(report.getTeacherName())) {
                teacherNameText.setText("何老师");
            } else {
                teacherNameText.setText(report.getTeacherName());
            }

            // Treats createTimeStamp as milliseconds since the epoch and formats it in the
            // device's default time zone and locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = simpleDateFormat.format(new Date(report.getCreateTimeStamp()));
            timeText.setText(dateStr);
            String desStr = report.getContent();
            descText.setText(desStr);

            // Only an exact "Y" hides the dot; null, "N" or any other value shows the row as
            // unread.
            if (TextUtils.equals("Y", report.getReadFlag())) {
                redDot.setVisibility(View.GONE);
            } else {
                redDot.setVisibility(View.VISIBLE);
            }

            // Two homework types use fixed icons; every other row loads the report's head image
            // into the same view.
            if (TextUtils.equals(report.getHomeworkType(), "speaking")) {
                typeIcon.setImageResource(R.mipmap.ic_report_video);
            } else if (TextUtils.equals(report.getHomeworkType(), "deepComposition")) {
                typeIcon.setImageResource(R.mipmap.ic_report_composition);
            } else {
                ImageLoader2.loadImage(typeIcon, report.getHeadImg());
            }
            if (TextUtils.equals(report.getSubject(), "chinese")) {
                subjectText.setTextColor(activity.getResources().getColor(R.color.color_1dd384));
                subjectText.setBackgroundResource(R.drawable.bg_rect_8ee9c1_radius_10);
                subjectText.setText("语文");
            } else if (TextUtils.equals(report.getSubject(), "math")) {
                subjectText.setTextColor(activity.getResources().getColor(R.color.color_39c3fc));
                subjectText.setBackgroundResource(R.drawable.bg_rect_9ce1fb_radius_10);
                subjectText.setText("数学");
            } else {
                // Unknown subjects clear both background and label, so a recycled row does not
                // keep a previous subject tag.
                subjectText.setBackground(null);
                subjectText.setText("");
            }
        }

        public void updateDivider(int pos) {
            // The last row hides its divider; this relies on every row being rebound when the list
            // size changes.
            if (pos == reports.size() - 1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }

    }

}
