/*
 * Runs one exercise in a dialog anchored to the bottom of the screen and reports whether the
 * learner answered it correctly. The exercise's extend type decides whether its sub-items go into
 * a word list or a two-column picture grid. When online with a media URL, the audio plays and a
 * one-second poll adds each sub-item once playback reaches its time; otherwise every sub-item is
 * shown at once. The adapter decides whether a tap is correct. onAnswered then shows the points,
 * waits 1.5 seconds, passes the result to ResultListener and closes the dialog. showDialog packs
 * the arguments that onViewCreated reads.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.AudioPlayer;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerPictureAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerWordAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DoExercisesDialog extends DialogFragment {
    /**
     * These extend-type values select the word list or the picture grid; any other value builds no
     * adapter, so no sub-items are ever added.
     */
    private static String typeText = "text";
    private static String typeImage = "img";
    private CourseTaskDetailExtBean taskDetail;
    private QLActivity activity;
    private TextView progressText;
    private TextView titleText;
    private View scoreLayout;
    private TextView scoreText;
    private RecyclerView recyclerView;
    private AnswerWordAdapter wordAdapter;
    private AnswerPictureAdapter pictureAdapter;

    private List<CourseTaskDetailExtBean> taskList = new ArrayList<>();
    private String extendType;
    /**
     * handler drives the poll and resultHandler the delayed result. Because they are separate,
     * clearing handler to stop the poll leaves a pending result intact.
     */
    private Handler handler = new Handler();
    private Handler resultHandler = new Handler();
    private AudioPlayer audioPlayer = new AudioPlayer();
    private ResultListener resultListener;

    private int questionSize;// 当前步骤的问题数量
    private int questionPosition;// 当前是第几题
    /**
     * Also the index where the poll starts scanning; it is reset to 0 on retry.
     */
    private int triggeredCount = 0; // 用于计算当前触发了多少题目
    /**
     * Polls the playback position each second. It reposts itself first, then scans from
     * triggeredCount for the first sub-item whose getLongExtend() time minus one second has been
     * reached, adding at most one per tick. Example: a sub-item at 10 appears once the position
     * reads 9 seconds. When all have been shown, every pending callback on handler is removed,
     * including the repost.
     */
    private Runnable timeCheckTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            // Milliseconds are truncated to whole seconds, so 9800 ms gives 9.
            int time = audioPlayer.getCurrentPosition() / 1000;
            // With no sub-items the tick returns after reposting, so polling continues until
            // onDestroyView clears handler.
            if (taskList.size() == 0) {
                return;
            } else {
                if (triggeredCount < taskList.size()) {
                    for (int i = triggeredCount; i < taskList.size(); i++) {
                        if (time >= taskList.get(i).getLongExtend() - 1) {
                            triggeredCount++;
                            showQuestionAt(i);
                            break;
                        }
                    }
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a QLActivity; this reference is used for sizing,
        // adapters and network checks.
        activity = (QLActivity) getActivity();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // No dimming behind the window; it is anchored to the bottom, full width and 80% of the
        // screen height. For example, a 2000 px tall screen gives 1600 px.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.8);
        window.setAttributes(lp);
        // With a null parent, the root's layout_ attributes are ignored, so the window size set
        // above governs.
        return inflater.inflate(R.layout.dialog_do_exercises, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, taskDetail stays null and bindQuestion shows nothing.
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailExtBean) getArguments().getSerializable("taskDetailExtBean");
            questionSize = getArguments().getInt("questionSize", 0);
            questionPosition = getArguments().getInt("questionPosition", 0);
            taskList.clear();
            // taskList now refers to the list returned by the bean; the clear above only empties
            // the list the field held before.
            taskList = taskDetail.getCourseTaskDetailExtraExtList();
        }
        progressText = (TextView) view.findViewById(R.id.progress_tv);
        titleText = (TextView) view.findViewById(R.id.title_tv);
        scoreLayout = view.findViewById(R.id.score_fl);
        scoreText = (TextView) view.findViewById(R.id.score_get_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        FontUtils.applyFont(progressText);
        FontUtils.applyFont(scoreText);
        FontUtils.applyFont(titleText);
        bindQuestion();
    }

    private void bindQuestion() {
        if (taskDetail != null) {
            titleText.setText(taskDetail.getContent());
            // Progress reads as position over size, for example 2/5.
            progressText.setText(questionPosition + "/" + questionSize);
            setupAdapter();
            // Offline, the audio is skipped and all sub-items appear at once. The same happens
            // with an empty media URL, or when playback fails and the learner chooses exit.
            if (NetworkUtils.isNetworkConnected(activity)) {
                playMedia();
            } else {
                // 显示全部，不播音频
                resetAnswers();
                showAllQuestions();
            }
        }
    }

    private void setupAdapter() {
        // Must run before resetAnswers and addQuestion, which branch on extendType and use the
        // adapter created here.
        extendType = taskDetail.getExtend();
        if (TextUtils.equals(typeText, extendType)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            wordAdapter = new AnswerWordAdapter(activity, 1);
            recyclerView.setAdapter(wordAdapter);
            wordAdapter.setOnItemClickListener(new AnswerWordAdapter.WordClickListener() {
                @Override
                public void onClick(View v, int position, boolean correct, long id) {
                    onAnswered(correct, position);
                }
            });
        } else if (TextUtils.equals(typeImage, extendType)) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            int spacing = ScreenUtil.dpToPx(activity, 30);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
            pictureAdapter = new AnswerPictureAdapter(0);
            recyclerView.setAdapter(pictureAdapter);
            pictureAdapter.setOnItemClickListener(new AnswerPictureAdapter.PictureClickListener() {
                @Override
                public void onClick(View v, int position, boolean correct, long id) {
                    onAnswered(correct, position);
                }
            });
        }
    }

    private void onAnswered(boolean correct, int position) {
        // questionSize must be above zero or this division throws. The last question takes the
        // remainder so the points total 100: with 3 questions, score is 33 and lastScore is 100 -
        // 2*33 = 34.
        int score = 100 / questionSize;
        final int lastScore = 100 - (questionSize - 1) * score;
        final int finalScore = score;
        String correctVoice = "", wrongVoice = "";
        AudioConfigDataBean config = ConfigDataManager.getInstance().getAudioConfig();
        if (config != null) {
            if (correct) {
                correctVoice = config.getRight();
            } else {
                wrongVoice = config.getWrong();
            }
        }
        if (correct) {
            scoreLayout.setVisibility(View.VISIBLE);
            // questionPosition is the current question number, compared with the last question.
            if (questionPosition == questionSize) {
                scoreText.setText("+" + lastScore);
            } else {
                scoreText.setText("+" + score);
            }
            // The score badge stays 1.5 seconds before the listener is called and the dialog
            // closes. Posting on resultHandler lets onDestroyView cancel this if the view goes
            // first.
            resultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scoreLayout.setVisibility(View.GONE);
                    if (resultListener != null) {
                        // Both values are passed whichever was displayed, so the caller picks by
                        // question position.
                        resultListener.onResult(true, finalScore, lastScore);
                    }
                    dismiss();
                }
            }, 1500);
        } else {
            // A wrong answer closes the dialog only when a listener is set; otherwise the dialog
            // stays open.
            if (resultListener != null) {
                resultHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onResult(false, finalScore, lastScore);
                        dismiss();
                    }
                }, 1500);
            }
        }
        // Only the voice for this outcome was read, so a missing config or an empty entry plays
        // nothing. A player separate from the exercise audio plays it.
        if (!TextUtils.isEmpty(correct ? correctVoice : wrongVoice)) {
            new AudioPlayer().play(correct ? correctVoice : wrongVoice);
        }
    }

    /**
     * resetAnswers empties the list first, so a retry starts with no sub-items. The start listener
     * then begins the poll with no delay.
     */
    private void playMedia() {
        String mediaUrl = taskDetail.getMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            resetAnswers();
            audioPlayer.play(mediaUrl);
            audioPlayer.setOnStartListener(new AudioPlayer.OnStartListener() {
                @Override
                public void onStart() {
                    handler.postDelayed(timeCheckTask, 0);
                }
            });
            audioPlayer.setOnErrorListener(new AudioPlayer.OnPlayErrorListener() {
                @Override
                public void onPlayError() {
                    // Retry stops the poll and rewinds triggeredCount before replaying, so every
                    // sub-item can appear again. Exit falls back to showing them all.
                    MediaFailDialog.show(activity).setActionListener(new MediaFailDialog.ActionListener() {
                        @Override
                        public void onRetry() {
                            handler.removeCallbacks(timeCheckTask);
                            triggeredCount = 0;
                            playMedia();
                        }

                        @Override
                        public void onExit() {
                            // 显示全部，不播音频
                            resetAnswers();
                            showAllQuestions();
                        }
                    });
                }
            });
            audioPlayer.setOnCompletionListener(new AudioPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Only one adapter is built per dialog, so this acts on whichever exists: the
                    // grid enables answering or the word list shows its results.
                    if (pictureAdapter != null) {
                        pictureAdapter.enableAnswer();
                    } else if (wordAdapter != null) {
                        wordAdapter.showResults();
                    }
                }
            });
        } else {
            // 显示全部，不播音频
            resetAnswers();
            showAllQuestions();
        }
    }

    /**
     * Builds a non-cancelable dialog, so back presses and outside taps do not close it. An
     * IllegalStateException from showing is swallowed, and the instance is returned either way.
     */
    public static DoExercisesDialog showDialog(QLActivity activity, CourseTaskDetailExtBean taskDetail,
                                               int score, int size, int questionPosition) {
        DoExercisesDialog dialog = new DoExercisesDialog();
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskDetailExtBean", taskDetail);
        bundle.putInt("score", score);
        bundle.putInt("questionSize", size);
        bundle.putInt("questionPosition", questionPosition);
        dialog.setArguments(bundle);
        try {
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException ignored) {

        }
        return dialog;
    }

    /**
     * Does nothing before setupAdapter has set extendType, or for an unknown type.
     */
    public void resetAnswers() {
        if (TextUtils.equals(typeText, extendType)) {
            wordAdapter.clearWords();
        } else if (TextUtils.equals(typeImage, extendType)) {
            pictureAdapter.clearPictures();
        }
    }

    /**
     * position comes from the poll and indexes taskList directly.
     */
    private void showQuestionAt(int position) {
        if (taskList != null && taskList.size() > 0) {
            addQuestion(taskList.get(position));
        }
    }

    private void showAllQuestions() {
        if (taskList != null && taskList.size() > 0) {
            for (CourseTaskDetailExtBean bean : taskList) {
                addQuestion(bean);
            }
        }
    }

    private void addQuestion(CourseTaskDetailExtBean bean) {
        if (TextUtils.equals(typeText, extendType)) {
            wordAdapter.addWord(bean);
        } else if (TextUtils.equals(typeImage, extendType)) {
            pictureAdapter.addPicture(bean);
        }
    }

    /**
     * Once the host's state is saved, the regular show throws; the fallback commits the add while
     * allowing state loss, so the dialog is still added.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback, the polling task and a pending result so none runs after the view is
        // gone.
        audioPlayer.release();
        handler.removeCallbacksAndMessages(null);
        resultHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns this so it can be chained onto showDialog.
     */
    public DoExercisesDialog setResultListener(ResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    /**
     * score is the per-question share, and lastScore is the share that makes the final question
     * bring the total to 100.
     */
    public interface ResultListener {
        void onResult(boolean correct, int score, int lastScore);
    }
}
