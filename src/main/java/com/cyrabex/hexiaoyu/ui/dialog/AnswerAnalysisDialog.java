/*
 * Shows an analysis picture and plays its analysis audio through the shared PlayManager singleton,
 * then hands control back through NextListener. onViewCreated reads the AnalysisData argument and
 * calls loadAnalysis, which registers mediaListener before starting playback so the first state
 * change is caught. mediaListener drives the loading indicator, the play-button animation and a
 * retry/exit failure dialog. The listener has to come off PlayManager when the dialog goes away,
 * which onNextClicked and onDestroyView both do.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.AnalysisData;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

/**
 * 扩展解析资料展示界面
 */
public class AnswerAnalysisDialog extends DialogFragment implements View.OnClickListener {
    private TextView nextTextView;
    private ImageView playImageView;
    private ImageView analysisImageView;
    private QLActivity activity;
    private NextListener nextListener;
    /**
     * This is taken from the play button's background in playAudio, so it stays null until an
     * audio URL has been played. That background must be an AnimationDrawable or the cast fails.
     */
    private AnimationDrawable animation;
    private AnalysisData analysisData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
        // The host must be a QLActivity; onClick further casts it to PlayActivity for logging.
        activity = (QLActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_answer_analysis, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments analysisData stays null and loadAnalysis returns early, leaving no
        // picture and no audio.
        if (getArguments() != null) {
            analysisData = (AnalysisData) getArguments().getSerializable("analysisData");
        }
        nextTextView = view.findViewById(R.id.next_tv);
        nextTextView.setOnClickListener(this);
        playImageView = view.findViewById(R.id.answer_play_iv);
        playImageView.setOnClickListener(this);
        FontUtils.applyLanting((TextView) view.findViewById(R.id.analysis_title_tv));
        FontUtils.applyLanting(nextTextView);
        analysisImageView = view.findViewById(R.id.analysis_iv);
        loadAnalysis();
    }

    /**
     * 加载解析图片
     */
    private void loadAnalysis() {
        // Returning here also means mediaListener is never registered, so its analysisData.getId()
        // call never runs against null data.
        if (analysisData == null) {
            return;
        }
        ImageLoader2.loadImage(analysisImageView, analysisData.getExtendMediaUrl());
        // The listener is registered on the shared PlayManager. It is removed in
        // onNextClicked and onDestroyView.
        PlayManager.getInstance().addListener(mediaListener);
        playAudio();
    }

    /**
     * The id check keeps only events for this dialog's analysis audio. Any state other than 1, 4
     * or 6 is ignored.
     */
    private PlayStateListener mediaListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long id, String url, int state) {
            // 只处理当前解析音频的状态
            if (id != analysisData.getId()) {
                return;
            }
            if (state == 1) {
                // 开始播放
                activity.hideLoading();
                animation.start();
            } else if (state == 4) {
                // 停止播放
                animation.selectDrawable(0);
                animation.stop();
            } else if (state == 6) {
                // 播放失败
                activity.hideLoading();
                // Retry replays the same id and URL. Exit behaves like the next button, stopping
                // playback and notifying NextListener.
                MediaFailDialog.show(activity).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        playAudio();
                    }

                    @Override
                    public void onExit() {
                        onNextClicked();
                    }
                });
            }
        }
    };

    /**
     * This does nothing when the audio URL is empty, so animation stays null and the replay branch
     * in onClick never fires.
     */
    private void playAudio() {
        String audio = analysisData.getExtendAudioUrl();
        if (!TextUtils.isEmpty(audio)) {
            // Loading is shown before play and cleared by state 1 or 6 in mediaListener.
            activity.showLoadingDelayed();
            animation = (AnimationDrawable) playImageView.getBackground();
            PlayManager.getInstance().playWithStartTime(analysisData.getId(), audio);
        }
    }

    public static AnswerAnalysisDialog show(QLActivity activity, AnalysisData analysisData) {
        AnswerAnalysisDialog analysisDialog = new AnswerAnalysisDialog();
        // Since the dialog is non-cancelable, the next button or the failure dialog's exit are the
        // only ways to reach NextListener.
        analysisDialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("analysisData", analysisData);
        analysisDialog.setArguments(bundle);
        try {
            analysisDialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return analysisDialog;
    }

    /**
     * 移除监听并停止音频，关闭弹窗后通知下一步
     */
    private void onNextClicked() {
        // The listener is removed before stop so this dialog ignores whatever state stop reports.
        // Dismiss comes before onNext, so the next step starts with this dialog already closing.
        PlayManager.getInstance().removeListener(mediaListener);
        PlayManager.getInstance().stop();
        dismiss();
        if (nextListener != null) {
            nextListener.onNext();
        }
    }

    @Override
    public void onDestroyView() {
        // This covers dismissals that skip onNextClicked, so PlayManager keeps no listener tied to
        // this destroyed view.
        PlayManager.getInstance().removeListener(mediaListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_play_iv:
                // Replay only happens after a first play and only while the animation is idle, so
                // tapping during playback does not restart it. The replay event is logged either
                // way.
                if (animation != null && !animation.isRunning()) {
                    playAudio();
                }
                // This cast requires the host to be a PlayActivity, otherwise it throws
                // ClassCastException.
                LogHelper.logPlayPage((PlayActivity)activity, "answerKeyReplay");
                break;
            case R.id.next_tv:
                LogHelper.logPlayPage((PlayActivity)activity, "answerKeyNext");
                onNextClicked();
                break;
            default:
                break;
        }
    }

    /**
     * The listener is read only when onNextClicked runs, so it may be set after show.
     */
    public void setOnNectClickListener(NextListener nextListener) {
        this.nextListener = nextListener;
    }

    public interface NextListener {
        void onNext();
    }
}
