/*
 * Lists teacher comment reports in the same row layout as the study report list, with margins,
 * divider, first-row marker, teacher name, date and unread dot. A tap on a "week" report opens a
 * web page at a configured base URL with the report id appended. A tap on a "homework" report
 * opens the report's own URL. Only those two types also send setReportRead, whose success flags
 * every row with that id as read and refreshes it. Taps on other types do nothing.
 */
package com.cyrabex.hexiaoyu.ui.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.CommentBrevityBean;
import com.cyrabex.hexiaoyu.model.protocol.param.message.SetSysMsgReadParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the teacher message list.
 */
@Deprecated
public class TeacherMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommentBrevityBean> reports = new ArrayList<>();
    private QLActivity activity;

    private int viewMode;

    public TeacherMsgListAdapter(QLActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the items and rebinds every row, which keeps each row's first-row marker and divider
     * in step with the new size.
     */
    public void setReports(List<CommentBrevityBean> reports) {
        this.reports.clear();
        this.reports.addAll(reports);
        notifyDataSetChanged();
    }

    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        applyItemSpacing(holder, position);
        TeacherMsgViewHolder viewHolder = (TeacherMsgViewHolder) holder;
        viewHolder.updateDivider(position);
        viewHolder.bind(reports.get(position), position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentBrevityBean report = reports.get(position);
                String type = report.getReportType();
                // The address is the configured comment-report base followed by a query; for
                // report id 42 it ends in "?reportId=42".
                if (TextUtils.equals(type, "week")) {
                    String webUrl = ConfigDataManager.getInstance().getParamConfig().getAPP_JUMP_COMMENT_REPORT_URL() +
                            "?reportId=" + reports.get(position).getId();
                    WebViewBrowserActivity.start(v.getContext(), webUrl);

                    long id = report.getId();
                    setReportRead(v.getContext(), id, position);
                } else if (TextUtils.equals(type, "homework")) {
                    // Unlike the week branch, the URL is taken as is from the report, with no
                    // empty check before the page opens.
                    WebViewBrowserActivity.start(v.getContext(), report.getReportUrl());
                    long id = report.getId();
                    setReportRead(v.getContext(), id, position);
                }
            }
        });
    }

    private void setReportRead(Context context, long id, int pos) {
        // Only the report id is sent, wrapped in the system-message params type.
        HttpRequestClient.sendPostRequest(
                "v1/commentReport/setReportRead",
                new SetSysMsgReadParams(id),
                Object.class,
                new HttpRequestClient.ResultHandler<Object>(context) {
                    @Override
                    public void onSuccess(Object result) {
                        Log.d("TeacherMsgListAdapter", "setMsgRead,onSuccess");
                        // Matches by id and does not stop at the first hit, so every row with this
                        // id is flagged "Y" and refreshed; no event is posted afterwards.
                        for (int i = 0; i < reports.size(); i++) {
                            if (reports.get(i).getId() == id) {
                                reports.get(i).setReadFlag("Y");
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * Row 0 gets an 18dp top margin and all others zero; both branches set the margins because
     * recycled rows reuse the same layout params.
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

    class TeacherMsgViewHolder extends RecyclerView.ViewHolder {
        View pointView;
        TextView teacherNameText;
        TextView timeText;
        TextView descText;
        View redDot;
        View dividerLine;

        public TeacherMsgViewHolder(View itemView) {
            super(itemView);
            pointView = itemView.findViewById(R.id.view_point);
            teacherNameText = itemView.findViewById(R.id.teacher_name_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            descText = itemView.findViewById(R.id.des_tv);
            redDot = itemView.findViewById(R.id.red_dot_view);
            dividerLine = itemView.findViewById(R.id.view_line_s);
        }

        /**
         * Binds only the marker, teacher name, date, content and unread dot; the subject tag and
         * type icon in the shared layout are left as inflated.
         */
        public void bind(CommentBrevityBean report, int position) {
            if (position == 0) {
                pointView.setBackgroundResource(R.drawable.bg_rect_dark_yellow_radius_25);
            } else {
                pointView.setBackgroundResource(R.drawable.bg_rect_e8e8e8_radius_16);
            }

            // The teacher name is shown as given, with no default for a null or empty value.
            teacherNameText.setText(report.getTeacherName());

            // Formats createTimeStamp, taken as epoch milliseconds, as a day in the default time
            // zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = simpleDateFormat.format(new Date(report.getCreateTimeStamp()));
            timeText.setText(dateStr);
            String desStr = report.getContent();
            descText.setText(desStr);

            // The dot is hidden only for an exact "Y"; any other flag, including null, shows it.
            if (TextUtils.equals("Y", report.getReadFlag())) {
                redDot.setVisibility(View.GONE);
            } else {
                redDot.setVisibility(View.VISIBLE);
            }

        }

        public void updateDivider(int pos) {
            // Hides the divider on the last row only, which stays correct as long as a size change
            // rebinds all rows.
            if (pos == reports.size() - 1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }

    }

}
