/*
 * Shows system notifications and marks one read on the server when it is opened. Each row picks
 * its icon and title from the message's business type, then shows the content, a date and a red
 * dot for unread messages. A tap opens SysMsgDetailActivity for the message id and, in the same
 * tap, sends setMsgRead. On success the bean itself is flagged "Y" and its current row, if still
 * present, is refreshed.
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
import com.cyrabex.hexiaoyu.model.protocol.bean.message.SysMsgVoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.message.SetSysMsgReadParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.message.SysMsgDetailActivity;
import com.cyrabex.hexiaoyu.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the system message list.
 */
public class SystemMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SysMsgVoBean> reports = new ArrayList<>();
    private QLActivity activity;

    public SystemMsgListAdapter(QLActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the items and rebinds every row; the list holds the same bean objects the caller
     * passed, so setMsgRead's flag change is visible there too.
     */
    public void setReports(List<SysMsgVoBean> reports) {
        this.reports.clear();
        this.reports.addAll(reports);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_system_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SystemMsgViewHolder viewHolder = (SystemMsgViewHolder) holder;
        viewHolder.bind(reports.get(position), position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at the position captured during this bind.
                SysMsgVoBean report = reports.get(position);
                long id = report.getMsgId();
                SysMsgDetailActivity.open(v.getContext(), id);
                setMsgRead(v.getContext(), id, position);
            }
        });
    }

    private void setMsgRead(Context context, long id, int position) {
        // The bean is taken before the request, so the success callback updates that object even
        // if the list was replaced or reordered meanwhile.
        final SysMsgVoBean report = reports.get(position);
        HttpRequestClient.sendPostRequest(
                "v1/childCamp/setMsgRead",
                new SetSysMsgReadParams(id),
                Object.class,
                new HttpRequestClient.ResultHandler<Object>(context) {
                    @Override
                    public void onSuccess(Object result) {
                        Log.d("SystemMsgListAdapter", "setMsgRead,onSuccess");
                        report.setReadFlag("Y");
                        // The row index is looked up again through indexOf, which depends on the
                        // bean's equals; -1 means the bean is no longer listed and no row is
                        // refreshed.
                        int index = reports.indexOf(report);
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    class SystemMsgViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleText;
        TextView contentText;
        View redDot;
        TextView timeText;

        public SystemMsgViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.msg_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            contentText = itemView.findViewById(R.id.des_tv);
            redDot = itemView.findViewById(R.id.red_dot_view);
            timeText = itemView.findViewById(R.id.time_tv);
        }

        public void bind(SysMsgVoBean report, int position) {
            String type = report.getBusinessType();
            // Only "favor" and "recommend" set icon, title and content; for any other type these
            // views keep what the layout or an earlier binding put there.
            if (TextUtils.equals(type, "favor")) {
                iconView.setImageResource(R.mipmap.ic_msg_like);
                titleText.setText("点赞通知");

                String desStr = report.getContent();
                contentText.setText(desStr);
            } else if (TextUtils.equals(type, "recommend")) {
                iconView.setImageResource(R.mipmap.ic_msg_good);
                titleText.setText("评优通知");

                String desStr = report.getContent();
                contentText.setText(desStr);
            }

            String readFlag = report.getReadFlag();
            // The dot shows only for an exact "N"; null or any other value counts as read, the
            // reverse of the "Y" test used for reports.
            if (TextUtils.equals(readFlag, "N")) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }

            // createTime goes to DateUtils.formatMillis with a day-only pattern.
            String dateStr = DateUtils.formatMillis(report.getCreateTime(), "yyyy-MM-dd");
            timeText.setText(dateStr);
        }

    }

}
