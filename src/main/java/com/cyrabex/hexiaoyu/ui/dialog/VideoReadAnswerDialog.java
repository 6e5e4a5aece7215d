/*
 * Presents a follow-read question for a course task as a bottom dialog: the task text, an optional
 * picture, an optional prompt clip, and a list or grid of answer options, each with its own audio.
 * newInstance stores the task in the arguments and shows the dialog at once. onViewCreated binds
 * the views, wires the player listeners and calls bindData, which plays the prompt and then each
 * option's audio in turn while autoPlayNext stays true. Choosing an option plays a success or
 * failure sound, waits one second, dismisses and reports through ResultListener; the replay button
 * closes with onClose instead.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.VideoAnswerAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoReadAnswerDialog extends DialogFragment {
    /**
     * These type strings are compared with the task's extendType and passed to the adapter.
     */
    public static String TEXT_TYPE = "text";
    public static String IMG_TYPE = "img";

    private TextView titleView;
    private ImageView picView;
    private ImageView voiceView;
    private View replayView;
    private RecyclerView answerRecyclerView;
    private View voiceLayout;

    private QLActivity activity;
    private CourseTaskDetailPoBean taskDetail;
    private VideoAnswerAdapter adapter;
    private AnimationDrawable voiceAnimation;
    private ResultListener listener;

    /**
     * -1 before anything plays or while the prompt clip plays; otherwise the position of the
     * option playing, in the possibly shuffled order the adapter shows.
     */
    private int currentIndex = -1;
    private boolean autoPlayNext = true;
    private List<CourseTaskDetailExtBean> answers = new ArrayList<>();
    /**
     * One player serves both the prompt and the option clips, so its completion and error
     * listeners see every clip.
     */
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();

    public static VideoReadAnswerDialog newInstance(QLActivity activity, CourseTaskDetailPoBean taskDetail) {
        VideoReadAnswerDialog dialog = new VideoReadAnswerDialog();
        dialog.setCancelable(false);

        Bundle bundle = new Bundle();
        bundle.putSerializable("courseTaskDetailPoBean", taskDetail);
        dialog.setArguments(bundle);

        try {
            // show commits a fragment transaction, which throws IllegalStateException once the
            // activity has saved its state; the exception is caught and the unshown dialog is
            // still returned.
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {

        }

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (QLActivity) getActivity();

        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

        window.setWindowAnimations(R.style.bottom_popwindow_anim_style_show);
        return inflater.inflate(R.layout.dialog_video_folow_answer, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("courseTaskDetailPoBean");
        }
        // Without a task nothing is bound or played, and the inflated layout stays as it is.
        if (taskDetail == null) {
            return;
        }

        titleView = view.findViewById(R.id.title_tv);
        replayView = view.findViewById(R.id.re_play_rl);
        picView = view.findViewById(R.id.pic_iv);
        voiceView = view.findViewById(R.id.voice_iv);
        voiceLayout = view.findViewById(R.id.voice_fl);
        answerRecyclerView = view.findViewById(R.id.answer_recyclerview);

        // The voice icon's background must be an AnimationDrawable, or this cast fails.
        voiceAnimation = (AnimationDrawable) voiceView.getBackground();

        FontUtils.applyLanting(titleView);

        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving needs confirmation; on confirm both the dialog and its host activity
                // close.
                TipsDialog.show(activity, 4).setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dismiss();
                        activity.finish();
                    }
                });
            }
        });

        replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay closes the dialog and tells the host through onClose rather than
                // onResult.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        setupPlayerListeners();

        bindData();
    }

    private void playNextAnswer() {
        // Moving to an option without an audio url still advances the index but starts nothing for
        // it.
        if (currentIndex + 1 < answers.size()) {
            currentIndex++;
            if (!TextUtils.isEmpty(answers.get(currentIndex).getExtendAudioUrl())) {
                playAudio(answers.get(currentIndex).getExtendAudioUrl());
            }
        }
    }

    private void playAudio(String url) {
        // The highlight changes only for a valid index; the prompt clip plays at -1 and marks no
        // row.
        if (currentIndex != -1) {
            if (currentIndex < answers.size()) {
                for (int i = 0; i < answers.size(); i++) {
                    answers.get(i).setPlaying(false);
                }

                answers.get(currentIndex).setPlaying(true);
                adapter.notifyDataSetChanged();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            audioPlayer.play(url);
        }
    }

    private void setupPlayerListeners() {
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                // Only the prompt runs the animation, so any finished clip resets it to its first
                // frame and stops it.
                if (voiceAnimation != null && voiceAnimation.isRunning()) {
                    voiceAnimation.selectDrawable(0);
                    voiceAnimation.stop();
                    voiceView.clearAnimation();
                }

                if (currentIndex >= 0) {
                    for (int i = 0; i < answers.size(); i++) {
                        answers.get(i).setPlaying(false);
                    }
                    adapter.notifyDataSetChanged();
                }

                // From the prompt at -1 this starts option 0, then each next option until the
                // last.
                if (autoPlayNext) {
                    playNextAnswer();
                }
            }
        });

        audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                MediaFailDialog.showWithPassOption(activity, true).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        // Retry replays whatever failed: the prompt when no option is current,
                        // otherwise the current option if its index is still in range.
                        if (currentIndex == -1) {
                            audioPlayer.play(taskDetail.getExtendAudioUrl());
                        } else {
                            if (currentIndex < answers.size()) {
                                playAudio(answers.get(currentIndex).getExtendAudioUrl());
                            }
                        }
                    }

                    @Override
                    public void onExit() {
                    }
                });
            }
        });
    }

    private void bindData() {
        answers.clear();
        // Options are copied into this dialog's own list, so a later shuffle reorders only this
        // list and not the task's.
        answers.addAll(taskDetail.getCourseTaskDetailExtList());

        titleView.setText(taskDetail.getContent());
        String picUrl = taskDetail.getExtendPicUrl();
        if (TextUtils.isEmpty(picUrl)) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(picView, picUrl);
        }
        setupAnswerList();

        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the prompt stops the current clip, clears option highlights and restarts
                // the prompt with its animation; currentIndex and autoPlayNext keep their values.
                if (!TextUtils.isEmpty(taskDetail.getExtendAudioUrl())) {
                    audioPlayer.release();
                    for (int i = 0; i < answers.size(); i++) {
                        answers.get(i).setPlaying(false);
                    }
                    adapter.notifyDataSetChanged();

                    voiceAnimation.start();
                    audioPlayer.play(taskDetail.getExtendAudioUrl());
                }
            }
        });
        // The prompt plays first when present; otherwise the voice area is hidden and playback
        // starts straight away with option 0.
        if (!TextUtils.isEmpty(taskDetail.getExtendAudioUrl())) {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceAnimation.start();
            audioPlayer.play(taskDetail.getExtendAudioUrl());
        } else {
            voiceLayout.setVisibility(View.GONE);

            playNextAnswer();
        }


    }

    /**
     * The layout follows extendType: "text" gives a vertical list, "img" a two-column grid, and
     * both refuse vertical scrolling. Any other value gets the vertical text list.
     */
    private void setupAnswerList() {
        String extendType = taskDetail.getExtendType();
        if (!TextUtils.equals(IMG_TYPE, extendType)) {
            answerRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new VideoAnswerAdapter(activity, TEXT_TYPE);
        } else if (TextUtils.equals(IMG_TYPE, extendType)) {
            answerRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // 30 dp, converted by ScreenUtil, is the gap given to the two-column grid decoration.
            final int spacing = ScreenUtil.dpToPx(activity, 30.0F);
            answerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
            adapter = new VideoAnswerAdapter(activity, IMG_TYPE);
        }
        answerRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new VideoAnswerAdapter.AnswerListener() {
            @Override
            public void onClick(View view, int position, boolean correct, long id) {
                // Selecting an option halts the prompt animation before the answer is checked.
                if (voiceAnimation != null && voiceAnimation.isRunning()) {
                    voiceAnimation.stop();
                    voiceAnimation.selectDrawable(0);
                    voiceView.clearAnimation();
                }

                onAnswerChecked(view, correct, position);
            }

            @Override
            public void onAudioClick(View view, int position, String audioUrl) {
                if (voiceAnimation != null && voiceAnimation.isRunning()) {
                    voiceAnimation.stop();
                    voiceAnimation.selectDrawable(0);
                    voiceView.clearAnimation();
                }
                // A tapped option without audio is ignored. Otherwise the chain is switched off,
                // only the tapped row is marked, and the player is released before the new clip
                // starts.
                if (!TextUtils.isEmpty(audioUrl)) {
                    autoPlayNext = false;
                    currentIndex = position;
                    for (int i = 0; i < answers.size(); i++) {
                        answers.get(i).setPlaying(false);
                    }

                    answers.get(currentIndex).setPlaying(true);
                    audioPlayer.release();
                    audioPlayer.play(audioUrl);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // When expandType is "Y" the options are shuffled before the adapter gets them, so adapter
        // positions and currentIndex both refer to the shuffled order.
        if (TextUtils.equals(taskDetail.getExpandType(), "Y")) {
            Collections.shuffle(answers);
        }
        adapter.setItems(answers);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        audioPlayer.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onAnswerChecked(View view, final boolean correct, int position) {
        // After a choice, no further option plays on its own.
        autoPlayNext = false;

        String path = "";
        // path stays empty when no audio config is loaded; otherwise it names the success or
        // failure asset.
        if (ConfigDataManager.getInstance().getAudioConfig() != null) {
            if (correct) {
                path = "audio/test_success.mp3";
            } else {
                path = "audio/test_failure.mp3";
            }
        }

        // A separate player plays the feedback sound, so audioPlayer's completion and error
        // listeners never see it.
        new VideoPlayerManager().playAsset(activity, path);

        if (!correct) {
            ViewAnimations.shake(view);
        }

        // The one-second pause lets the sound and the shake play out before the dialog closes and
        // the host receives the result.
        answerRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();

                if (listener != null) {
                    listener.onResult(correct);
                }
            }
        }, 1000);
    }

    /**
     * Lets the host stop prompt or option audio without closing the dialog.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    public VideoReadAnswerDialog setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * onResult reports a chosen option after the one-second delay; onClose reports the replay
     * button.
     */
    public interface ResultListener {
        void onResult(boolean correct);
        void onClose();
    }
}
