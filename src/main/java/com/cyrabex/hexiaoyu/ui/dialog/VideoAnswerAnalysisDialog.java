/*
 * Plays an answer-explanation video for a course task and hands control back through
 * OnNextClickListener. show() passes the CourseTaskDetailExtBean in the arguments under
 * "taskDetailExtBean". onViewCreated reads it and, when it is present, playVideo shows the
 * activity's loading indicator and plays the task's extended media URL in VideoViewUnit. Playback
 * start hides the indicator; a player error hides it and opens MediaFailDialog, whose retry plays
 * the video again and whose exit acts like the next button. Next releases the player, dismisses,
 * then notifies the listener.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewUnit;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class VideoAnswerAnalysisDialog extends DialogFragment implements View.OnClickListener {

    public interface OnNextClickListener{
        void onNextClick();
    }

    private CourseTaskDetailExtBean taskDetail;

    /**
     * Cast to QLActivity here; onClick also casts it to PlayActivity for logging, so the next
     * button needs a PlayActivity host.
     */
    private QLActivity activity;

    private TextView nextTv;
    private VideoViewUnit videoView;
    private OnNextClickListener nextClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
        activity = (QLActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_answer_analysis, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null){
            taskDetail = (CourseTaskDetailExtBean) getArguments().getSerializable("taskDetailExtBean");
        }

        nextTv = view.findViewById(R.id.next_tv);
        videoView = view.findViewById(R.id.video_view);
        nextTv.setOnClickListener(this);

        TextView titleTv = view.findViewById(R.id.analysis_title_tv);
        FontUtils.applyLanting(titleTv);
        FontUtils.applyLanting(nextTv);

        checkTaskDetail();
    }

    private void checkTaskDetail(){
        // With no task detail nothing plays, but the next button still closes the dialog.
        if (taskDetail == null){
            return;
        }

        playVideo();
    }

    private void playVideo(){
        String videoUrl = taskDetail.getExtendMediaUrl();
        // An empty URL plays nothing and never shows the loading indicator.
        if (!TextUtils.isEmpty(videoUrl)){
            activity.showLoading();
            videoView.play(videoUrl);

            videoView.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
                @Override
                public void onPlayerError() {
                    activity.hideLoading();
                    MediaFailDialog.show(activity)
                            .setActionListener(new MediaFailDialog.ActionListener() {
                                @Override
                                public void onRetry() {
                                    // Retry runs the whole method again: loading shown, play
                                    // restarted, listeners registered again.
                                    playVideo();
                                }

                                @Override
                                public void onExit() {
                                    // Exit from the failure dialog follows the same path as
                                    // tapping next.
                                    onNextClicked();
                                }
                            });
                }
            });

            videoView.setOnStartListener(new VideoPlayerManager.OnPlayerStartListener() {
                @Override
                public void onPlayerStart() {
                    activity.hideLoading();
                }
            });
        }
    }

    public static VideoAnswerAnalysisDialog show(QLActivity activity, CourseTaskDetailExtBean bean){
        VideoAnswerAnalysisDialog dialog = new VideoAnswerAnalysisDialog();
        // Not cancelable, so only next, or exit from the failure dialog, closes it.
        dialog.setCancelable(false);

        Bundle bundle = new Bundle();
        bundle.putSerializable("taskDetailExtBean", bean);
        dialog.setArguments(bundle);

        // An IllegalStateException from show is swallowed, and the dialog is returned without
        // having been shown.
        try {
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {

        }
        return dialog;
    }

    private void onNextClicked(){
        // The player is released before dismissing so playback stops; the listener is called last,
        // after the dialog is closed.
        videoView.release();
        dismiss();
        if (nextClickListener != null){
            nextClickListener.onNextClick();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_tv){
            LogHelper.logPlayPage((PlayActivity) activity, "videoAnswerKeyNext");
            onNextClicked();
        }
    }

    /**
     * Set after show(); the listener is read only when next or exit is chosen.
     */
    public void setOnNectClickListener(OnNextClickListener listener){
        this.nextClickListener = listener;
    }

}
