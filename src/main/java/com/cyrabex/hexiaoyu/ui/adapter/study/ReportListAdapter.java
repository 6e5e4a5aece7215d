/*
 * Displays a list of report summaries and sends each tap to a web page or the daily report screen,
 * depending on the report's type. setReports replaces the adapter's own list. onBindViewHolder
 * sets the row margins, divider, content and click handler. After a tap, markReportRead posts a
 * read request carrying reportMode. When the request succeeds, the matching row's read flag
 * becomes "Y" and that row is rebound, which hides its red dot, and a ReportReadEvent is posted on
 * the default EventBus. reportMode also decides, for every row, whether the right-hand image is
 * shown.
 */
package com.cyrabex.hexiaoyu.ui.adapter.study;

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
import com.cyrabex.hexiaoyu.bus.event.ReportReadEvent;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.CommentBrevityBean;
import com.cyrabex.hexiaoyu.model.protocol.param.message.SetReportMsgReadParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.message.DailyReportActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list. setReports copies the caller's elements into it, so the caller's
     * list object is never held.
     */
    private List<CommentBrevityBean> reports = new ArrayList<>();
    private QLActivity activity;
    /**
     * Fixed at construction. It is sent with every read request, and when it equals "ttsWeek" the
     * image desIv is hidden on every row.
     */
    private String reportMode;//报告类型

    public ReportListAdapter(QLActivity activity, String reportMode) {
        this.activity = activity;
        this.reportMode = reportMode;
    }

    /**
     * Clearing before adding makes this a full replacement, not an append. notifyDataSetChanged
     * then rebinds every row, which also refreshes the divider on the new last item.
     */
    public void setReports(List<CommentBrevityBean> reports) {
        this.reports.clear();
        this.reports.addAll(reports);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, so its layout params are
        // RecyclerView.LayoutParams; setItemMargins casts to that type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_report_item, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Margins are set on every bind because holders are recycled. A holder that was once row 0
        // would otherwise keep its 18dp top gap at another position.
        setItemMargins(holder, position);
        ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
        reportViewHolder.updateDivider(position);
        reportViewHolder.bindReport(reports.get(position), position);
        // The listener is replaced on each bind, so it always reads the report at the position
        // this holder was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throttled tap returns here, before any navigation, logging or read request.
                if (ClickThrottle2.isFastClick())
                    return;
                CommentBrevityBean reportBean = reports.get(position);
                String reportType = reportBean.getReportType();
                // Dispatch by report type. homework, composition, newHomework and ttsWeek open
                // reportUrl in the web browser screen only when it is non-empty. A type matching
                // no branch opens nothing but still reaches the read request below.
                if (TextUtils.equals(reportType, "homework")) {
                    if (!TextUtils.isEmpty(reportBean.getReportUrl())) {
                        LogHelper.logEvent("main_study_report", "homework", reportBean.getId(), 0L, 0L, 0L);
                        WebViewBrowserActivity.start(activity, reportBean.getReportUrl());
                    }
                } else if (TextUtils.equals(reportType, "daily")) {
                    // Unlike the other branches, daily logs before any URL check. A Chinese daily
                    // report opens DailyReportActivity by id even with an empty reportUrl.
                    LogHelper.logEvent("main_study_report", "daily", reportBean.getId(), 0L, 0L, 0L);
                    if(TextUtils.equals(reportBean.getSubject(), "chinese")) {
                        DailyReportActivity.open(activity,reportBean.getId());
                    } else {
                        if (!TextUtils.isEmpty(reportBean.getReportUrl())) {
                            WebViewBrowserActivity.start(v.getContext(), reportBean.getReportUrl());
                        }
                    }
                } else if (TextUtils.equals(reportType, "composition")) {
                    if (!TextUtils.isEmpty(reportBean.getReportUrl())) {
                        LogHelper.logEvent("main_study_report", "composition", reportBean.getId(), 0L, 0L, 0L);
                        WebViewBrowserActivity.start(activity, reportBean.getReportUrl());
                    }
                } else if (TextUtils.equals(reportType, "ttsDaily")) {
                    if (!TextUtils.isEmpty(reportBean.getReportUrl())) {
                        LogHelper.logEvent("main_study_report", "click_ttsWeek", reportBean.getId(), 0L, 0L, 0L);
                        // For ttsDaily, a Chinese report opens the normal web screen and any other
                        // subject opens the full-screen variant.
                        if(TextUtils.equals(reportBean.getSubject(), "chinese")) {
                            WebViewBrowserActivity.start(activity, reportBean.getReportUrl());
                        } else {
                            WebViewBrowserActivity.startFullScreen(activity, reportBean.getReportUrl());
                        }
                    }
                } else if (TextUtils.equals(reportType, "newHomework")) {
                    if (!TextUtils.isEmpty(reportBean.getReportUrl())) {
                        LogHelper.logEvent("main_study_report", "newHomework", reportBean.getId(), 0L, 0L, 0L);
                        WebViewBrowserActivity.start(activity, reportBean.getReportUrl());
                    }
                } else if (TextUtils.equals(reportType, "ttsWeek")) {
                    if (!TextUtils.isEmpty(reportBean.getReportUrl())) {
                        LogHelper.logEvent("main_study_report", "ttsDaily", reportBean.getId(), 0L, 0L, 0L);
                        WebViewBrowserActivity.start(activity, reportBean.getReportUrl());
                    }
                }
                // The read request goes out for every tap that passes the throttle, including taps
                // that opened nothing because the URL was empty.
                long id = reportBean.getId();
                markReportRead(v.getContext(), id, position);
            }
        });
    }

    /**
     * The response body is ignored (parsed as Object). On success the row is found by msgId, not
     * by position, so the flag lands on the right item even if setReports swapped the list while
     * the request was in flight. Only the first row with that id is updated. If none matches,
     * nothing changes, but the event is still posted.
     */
    private void markReportRead(final Context context, long msgId, final int position) {
        SetReportMsgReadParams param = new SetReportMsgReadParams(msgId, reportMode);
        HttpRequestClient.sendPostRequest("v1/commentReport/setReportRead", param, Object.class, new HttpRequestClient.ResultHandler<Object>(context) {
            @Override
            public void onSuccess(Object data) {
                Log.d("ReportListAdapter", "setMsgRead,onSuccess");
                for (int i = 0; i < reports.size(); i++) {
                    if (reports.get(i).getId() == msgId) {
                        reports.get(i).setReadFlag("Y");
                        notifyItemChanged(i);
                        break;
                    }
                }
                // Posted after the search whether or not a row matched, so listeners see every
                // successful read request.
                EventBus.getDefault().post(new ReportReadEvent());
            }
        });
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * An inner, non-static class, so binding can read the adapter's reports list, activity and
     * reportMode directly.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {

        View pointView;
        TextView teacherNameTv;
        TextView timeTv;
        TextView desTv;
        TextView courseTv;
        TextView campTv;
        TextView subjectTv;
        View redDotView;
        View lineView;
        ImageView desIv;

        public ReportViewHolder(View itemView) {
            super(itemView);
            pointView = itemView.findViewById(R.id.view_point);
            teacherNameTv = itemView.findViewById(R.id.teacher_name_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            desTv = itemView.findViewById(R.id.des_tv);
            courseTv = itemView.findViewById(R.id.course_tv);
            campTv = itemView.findViewById(R.id.camp_tv);
            subjectTv = itemView.findViewById(R.id.subject_tv);
            redDotView = itemView.findViewById(R.id.red_dot_view);
            lineView = itemView.findViewById(R.id.view_line_s);
            desIv = itemView.findViewById(R.id.des_iv);
        }

        /**
         * Every branch below sets both outcomes (visible/gone, one drawable or another) because a
         * recycled holder carries state from its previous report.
         */
        public void bindReport(CommentBrevityBean report, int position) {

            FontUtils.applyFont(campTv);
            // Only the first row gets the dark-yellow rounded marker; every other row gets the
            // grey one.
            if (position == 0) {
                pointView.setBackgroundResource(R.drawable.bg_rect_dark_yellow_radius_25);
            } else {
                pointView.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_16);
            }
            // A null or empty teacher name falls back to a fixed label.
            if (TextUtils.isEmpty(report.getTeacherName())) {
                teacherNameTv.setText("学习助手");
            } else {
                teacherNameTv.setText(report.getTeacherName());
            }
            // ttsWeek rows show month and day plus DateUtils' week text in full-width brackets.
            // All other types show yyyy-MM-dd. In both cases the timestamp is treated as
            // milliseconds since the epoch.
            if (TextUtils.equals(report.getReportType(), "ttsWeek")) {
                timeTv.setText(DateUtils.format(report.getCreateTimeStamp(), "MM月dd日") + "（" + DateUtils.getWeekText(report.getCreateTimeStamp()) + "）");
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String createTime = format.format(new Date(report.getCreateTimeStamp()));
                timeTv.setText(createTime);
            }

            // For these three types the title and camp name replace the free-text content. All
            // other types show only the content.
            if (TextUtils.equals(report.getReportType(), "ttsDaily")
                    || TextUtils.equals(report.getReportType(), "newHomework")
                    || TextUtils.equals(report.getReportType(), "ttsWeek")) {
                desTv.setVisibility(View.GONE);
                campTv.setVisibility(View.VISIBLE);
                courseTv.setVisibility(View.VISIBLE);
                campTv.setText(report.getReportTitle());
                courseTv.setText(report.getCampName());
            } else {
                String content = report.getContent();
                desTv.setText(content);
                desTv.setVisibility(View.VISIBLE);
                campTv.setVisibility(View.GONE);
                courseTv.setVisibility(View.GONE);
            }

            // Only the exact string "Y" counts as read. A null or any other flag leaves the red
            // dot showing.
            if (TextUtils.equals("Y", report.getReadFlag())) {
                redDotView.setVisibility(View.GONE);
            } else {
                redDotView.setVisibility(View.VISIBLE);
            }
            if(TextUtils.equals(reportMode,"ttsWeek")){
                desIv.setVisibility(View.GONE);
            }else{
                desIv.setVisibility(View.VISIBLE);
                // Speaking and deepComposition homework get fixed icons; everything else loads the
                // report's headImg.
                if (TextUtils.equals(report.getHomeworkType(), "speaking")) {
                    desIv.setImageResource(R.mipmap.ic_report_video);
                } else if (TextUtils.equals(report.getHomeworkType(),"deepComposition")){
                    desIv.setImageResource(R.mipmap.ic_report_composition);
                }else {
                    ImageLoader2.loadImage(desIv, report.getHeadImg());
                }
            }
            if (TextUtils.equals(report.getSubject(), "chinese")) {
                subjectTv.setTextColor(activity.getResources().getColor(R.color.color_2cdb83));
                subjectTv.setBackgroundResource(R.drawable.bg_rect_8ee9c1_radius_10);
                subjectTv.setText("阅读");
            } else if (TextUtils.equals(report.getSubject(), "math")) {
                subjectTv.setTextColor(activity.getResources().getColor(R.color.color_39c3fc));
                subjectTv.setBackgroundResource(R.drawable.bg_rect_9ce1fb_radius_10);
                subjectTv.setText("数学");
            } else {
                // For unknown subjects the background and text are cleared. The text colour from
                // an earlier bind stays, but there is no text for it to show.
                subjectTv.setBackground(null);
                subjectTv.setText("");
            }
        }

        public void updateDivider(int position) {
            // Hides the divider only under the last item. For example, with 5 reports the row at
            // position 4 has no line.
            if (position == reports.size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Edits the holder's existing layout params in place: 18dp top margin on row 0, zero on every
     * other row, and a zero bottom margin everywhere.
     */
    private void setItemMargins(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = com.cyrabex.hexiaoyu.common.display.ScreenUtil.dpToPx(holder.itemView.getContext(), 18.0F);
            layoutParams.bottomMargin = com.cyrabex.hexiaoyu.common.display.ScreenUtil.dpToPx(holder.itemView.getContext(), 0.0F);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = com.cyrabex.hexiaoyu.common.display.ScreenUtil.dpToPx(holder.itemView.getContext(), 0.0F);
            layoutParams.bottomMargin = com.cyrabex.hexiaoyu.common.display.ScreenUtil.dpToPx(holder.itemView.getContext(), 0.0F);
        }
    }

}
