/*
 * Shows the voice records of one daily report as a list. Each row has the record's text, its
 * duration rounded up to whole seconds, the child's avatar and a voice button. The caller fills
 * the list through setReports and may flip a record's playing flag. After the row is rebound, it
 * starts or stops the voice icon's frame animation to match that flag. Taps on the voice area go
 * to the registered OnItemClickListener with the row position and the record's answer, so playback
 * itself is left to the listener.
 */
package com.cyrabex.hexiaoyu.ui.adapter.message;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.DailyReportRecordBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the records of a daily report.
 */
public class DailyReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list of records; setReports fills it by copying, while getReports hands out
     * this same list.
     */
    private List<DailyReportRecordBean> reports = new ArrayList<>();
    private QLActivity activity;

    public DailyReportDetailAdapter(QLActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole content and rebinds every row; passing null makes addAll throw a
     * NullPointerException.
     */
    public void setReports(List<DailyReportRecordBean> reports) {
        this.reports.clear();
        this.reports.addAll(reports);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller that edits a record here, such as its playing flag, must
     * also notify the adapter for the row to update.
     */
    public List<DailyReportRecordBean> getReports(){
        return reports;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DailyReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_daily_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DailyReportViewHolder viewHolder = (DailyReportViewHolder) holder;
        viewHolder.bind(reports.get(position), position);
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    class DailyReportViewHolder extends RecyclerView.ViewHolder {

        TextView descText;
        TextView timeText;
        ImageView voiceIcon;
        ImageView avatarImage;
        View voiceView;

        int defaultAvatarRes;

        public DailyReportViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.teacher_des_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            voiceIcon = itemView.findViewById(R.id.voice_iv);
            avatarImage = itemView.findViewById(R.id.child_iv);
            voiceView = itemView.findViewById(R.id.voice_view);
            // Chosen once per holder: exactly "male" gives the boy placeholder, and any other
            // value, including null, gives the girl one.
            defaultAvatarRes = TextUtils.equals(UserManager.getInstance().getBabyInfo().getSex(), "male") ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default;
        }

        public void bind(DailyReportRecordBean report, int position) {
            descText.setText(report.getContent());
            // Rounds up, so a duration of 2.3 becomes 3 and shows as "3s", while a whole 4.0 stays
            // "4s".
            int duration = (int) Math.ceil(report.getDuration());
            timeText.setText(duration + "s");
            ImageLoader2.loadImageWithPlaceholder(avatarImage, UserManager.getInstance().getBabyInfo().getHeadImage(), defaultAvatarRes);

            // The icon's background is expected to be an AnimationDrawable; a different drawable
            // type makes this cast throw a ClassCastException.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) voiceIcon.getBackground();
            if (report.isPlaying()) {
                mAnimationDrawable.start();
            } else {
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                    voiceIcon.clearAnimation();
                    // Below API 23 the background is also reloaded from its resource after
                    // stopping, so the row gets a freshly loaded animation drawable instead of the
                    // stopped one.
                    if (Build.VERSION.SDK_INT < 23) {
                        voiceIcon.setBackground(null);
                        voiceIcon.setBackgroundResource(R.drawable.anim_right_voice_play);
                    }
                }
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives taps; while none is set, taps are ignored.
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, report.getAnswer());
                    }
                }
            });
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives clicks on the voice area of an item.
     */
    public interface OnItemClickListener {
        /**
         * @param position adapter position of the clicked item
         * @param answer   the answer of the clicked record
         */
        void onItemClick(int position, String answer);
    }

}
