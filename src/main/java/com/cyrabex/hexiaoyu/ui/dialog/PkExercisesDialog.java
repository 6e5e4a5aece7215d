/*
 * Shows one quiz question in a bottom dialog that covers 80% of the screen height, and reports the
 * chosen answer to a ResultListener. onViewCreated reads the arguments written by newInstance.
 * setupContent then builds either a text list or an image grid, depending on the answer type. When
 * the network is up and the question has media, the question audio plays and progressTicker polls
 * its position once a second, adding each option when its time mark is reached; answering is
 * enabled when playback completes. Offline, or when there is no media, all options are loaded and
 * enabled at once. A tapped answer shows the score, and the listener is called after a 1.5 second
 * delay.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerPictureAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerWordAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PkExercisesDialog extends DialogFragment {
    /**
     * These are matched against the value from getExtend to choose the layout manager and adapter.
     * Every later option call is routed by the same match.
     */
    private static String TYPE_TEXT = "text";
    private static String TYPE_IMAGE = "img";
    /**
     * Set in onCreate by casting the host activity, so the dialog must be hosted by a QLActivity
     * or the cast throws.
     */
    private QLActivity activity;
    private TextView progressText;
    private TextView titleText;
    private View scoreView;
    private TextView scoreText;
    private IRecyclerView recyclerView;
    private AnswerWordAdapter wordAdapter;
    private AnswerPictureAdapter pictureAdapter;
    private ImageView headImage;

    private CourseTaskDetailExtBean taskDetail;
    private String extendType;
    /**
     * Holds the options of the question. onViewCreated replaces it with the list from
     * getCourseTaskDetailExtraExtList, and both the ticker and the loaders index into it.
     */
    private List<CourseTaskDetailExtBean> questionList = new ArrayList<>();

    /**
     * Runs only the progress ticker. The delayed result is posted on resultHandler instead, so the
     * ticker's removeCallbacksAndMessages(null) (called once every option is shown) cannot cancel
     * a pending result.
     */
    private Handler handler = new Handler();
    private Handler resultHandler = new Handler();

    private ResultListener resultListener;
    /**
     * Plays the question audio, whose position decides when options appear. It is released in
     * onDestroyView. Answer sounds use a separate, short-lived instance.
     */
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();
    /**
     * Counts the options already revealed during playback. onRetry resets it to 0 so a replay
     * reveals options from the first one again.
     */
    private int playedCount = 0;
    /**
     * The ticker reposts itself before any check, so it keeps polling through the early returns.
     * It turns the player position from milliseconds into whole seconds and reveals at most one
     * option per tick.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000L);
            int seconds = (int) (audioPlayer.getCurrentPosition() / 1000L);

            if (questionList.size() == 0) {
                return;
            }

            // Every option is shown. Clearing all messages on handler also drops the repost made
            // above, which stops the ticking.
            if (playedCount >= questionList.size()) {
                handler.removeCallbacksAndMessages(null);
                return;
            }
            // Scans from the first unrevealed option and reveals the first one whose time mark
            // minus one second has been reached. For example, marks 3 and 6 reveal option 0 at 2 s
            // and option 1 at 5 s. When several marks have passed at once, the rest follow on
            // later ticks, one per second.
            for (int j = playedCount; j < questionList.size(); j++) {
                if (seconds >= questionList.get(j).getLongExtend() - 1) {
                    playedCount++;
                    loadQuestion(j);
                    break;
                }
            }
        }
    };
    /**
     * questionPosition is shown as "position/size". The question counts as the last one when
     * questionPosition equals questionSize.
     */
    private int questionSize;
    private int questionPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect here because onCreate runs before the dialog is created.
        activity = (QLActivity) getActivity();
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the window no padding and no dim behind it, sticks it to the bottom edge and sets
        // it to 80% of the screen height. For example, a 2000 px screen gives 1600 px.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.8);
        window.setAttributes(params);
        // The layout is inflated without a parent, so its root layout params are not applied and
        // the window size set above decides the bounds.
        return inflater.inflate(R.layout.dialog_pk_exercises, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, taskDetail stays null and setupContent returns before it touches any
        // option views.
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailExtBean) getArguments().getSerializable("taskDetailExtBean");
            questionSize = getArguments().getInt("questionSize", 0);
            questionPosition = getArguments().getInt("questionPosition", 0);
            questionList.clear();
            questionList = taskDetail.getCourseTaskDetailExtraExtList();
        }
        scoreView = view.findViewById(R.id.score_fl);
        progressText = view.findViewById(R.id.progress_tv);
        scoreText = view.findViewById(R.id.score_get_tv);
        recyclerView = view.findViewById(R.id.recyclerview);
        titleText = view.findViewById(R.id.title_tv);
        headImage = view.findViewById(R.id.head_iv);

        FontUtils.applyLanting(scoreText);
        FontUtils.applyLanting(progressText);
        FontUtils.applyLanting(titleText);
        setupContent();
    }

    private void setupContent() {
        if (taskDetail == null) {
            return;
        }

        // Shows progress as position over total, e.g. "2/5".
        progressText.setText(questionPosition + "/" + questionSize);

        // This must run before the calls below: clearing, loading and enabling all go through the
        // adapter that this step creates.
        setupAnswerList();

        // When the network check fails, no audio is tried. All options appear at once and can be
        // answered immediately.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            playMediaAndAnswer();
        } else {
            clearSelection();
            loadAllQuestions();
            refreshAnswers();
        }

        titleText.setText(taskDetail.getContent());
        // The header image appears only when getContentExt returns "Y". It is loaded from the URL
        // that getExtendAudioUrl returns.
        if (TextUtils.equals(taskDetail.getContentExt(), "Y")) {
            headImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(headImage, taskDetail.getExtendAudioUrl());
        } else {
            headImage.setVisibility(View.GONE);
        }
    }

    /**
     * 选择答案列表
     */
    private void setupAnswerList() {
        // An answer type other than text or img creates no adapter. clearSelection, addQuestion
        // and refreshAnswers then do nothing.
        extendType = taskDetail.getExtend();
        if (TextUtils.equals(TYPE_TEXT, extendType)) {
            // Vertical scrolling is turned off, so the options stay where the layout places them.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            wordAdapter = new AnswerWordAdapter(activity, 1);
            recyclerView.setAdapter(wordAdapter);
            wordAdapter.setOnItemClickListener(new AnswerWordAdapter.WordClickListener() {
                @Override
                public void onClick(View view, int position, boolean isCorrect, long answerId) {
                    onAnswered(isCorrect, position);
                }
            });
        } else if (TextUtils.equals(TYPE_IMAGE, extendType)) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // A two-column image grid with 30 dp gaps, also locked against vertical scrolling.
            int spacing = ScreenUtil.dpToPx(activity, 30.0F);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));

            pictureAdapter = new AnswerPictureAdapter(0);
            recyclerView.setAdapter(pictureAdapter);
            pictureAdapter.setOnItemClickListener(new AnswerPictureAdapter.PictureClickListener() {
                @Override
                public void onClick(View view, int position, boolean isCorrect, long answerId) {
                    onAnswered(isCorrect, position);
                }
            });
        }
    }

    /**
     * 选择答案之后
     *
     * @param isCorrect
     * @param positon
     */
    private void onAnswered(boolean isCorrect, final int positon) {
        // The 100 points are split evenly, and the last question gets the remainder. With 3
        // questions, score = 33 and lastQuestionScore = 100 - 2 * 33 = 34, so the three add up to
        // 100.
        final int score = 100 / questionSize;
        final int lastQuestionScore = 100 - (questionSize - 1) * score;
        String sound = isCorrect ? "audio/test_success.mp3" : "audio/test_failure.mp3";
        if (isCorrect) {
            scoreView.setVisibility(View.VISIBLE);
            // The last question shows its remainder score (e.g. +34) instead of the even share
            // (+33).
            if (questionPosition == questionSize) {
                scoreText.setText("+" + lastQuestionScore);
            } else {
                scoreText.setText("+" + score);
            }
            // After 1.5 s the score badge is hidden, the listener (if any) is told the answer was
            // right, and the dialog closes. dismissAllowingStateLoss does not throw if the host's
            // state is already saved.
            resultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scoreView.setVisibility(View.GONE);
                    if (resultListener != null) {
                        resultListener.onResult(true, score, lastQuestionScore);
                    }
                    dismissAllowingStateLoss();
                }
            }, 1500L);
        } else if (resultListener != null) {
            resultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultListener.onResult(false, score, lastQuestionScore);
                    dismissAllowingStateLoss();
                }
            }, 1500L);
        }
        //答案音效
        if (!TextUtils.isEmpty(sound)) {
            // Each answer sound uses its own player, so the question player's state is left
            // untouched.
            VideoPlayerManager manager = new VideoPlayerManager();
            manager.play(sound);
        }
    }

    /**
     * 播放题目音频，并按播放进度加载选项
     * 没有音频时直接加载所有选项
     */
    private void playMediaAndAnswer() {
        // Options are cleared and the audio started. The ticker begins as soon as playback starts,
        // with no delay. Answering is enabled only when playback completes, or through the offline
        // path of the failure dialog.
        String mediaUrl = taskDetail.getMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            clearSelection();
            audioPlayer.play(mediaUrl);
            audioPlayer.setOnStartListener(new VideoPlayerManager.OnPlayerStartListener() {
                @Override
                public void onPlayerStart() {
                    handler.postDelayed(progressTicker, 0);
                }
            });
            audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
                @Override
                public void onPlayerError() {
                    MediaFailDialog.show(activity)
                            .setActionListener(new MediaFailDialog.ActionListener() {
                                @Override
                                public void onRetry() {
                                    // A retry stops the ticker and resets the reveal count.
                                    // Calling this method again clears the options shown so far,
                                    // so none are duplicated.
                                    handler.removeCallbacks(progressTicker);
                                    playedCount = 0;
                                    playMediaAndAnswer();
                                }

                                @Override
                                public void onExit() {
                                    // Leaving the failure dialog gives up on audio. The ticker
                                    // stops, and all options are loaded and enabled at once.
                                    handler.removeCallbacks(progressTicker);
                                    clearSelection();
                                    loadAllQuestions();
                                    refreshAnswers();
                                }
                            });
                }
            });
            audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
                @Override
                public void onPlayerCompletion() {
                    refreshAnswers();
                }
            });
        } else {
            clearSelection();
            loadAllQuestions();
            refreshAnswers();
        }
    }

    /**
     * 加载选项内容
     */
    private void refreshAnswers() {
        // Only one of the two adapters is ever created, so this enables whichever one matches the
        // answer type.
        if (pictureAdapter != null) {
            pictureAdapter.enableAnswer();
        } else if (wordAdapter != null) {
            wordAdapter.showResults();
        }
    }

    /**
     * setCancelable(false) means neither the back key nor an outside touch closes the dialog; only
     * the answer handling in onAnswered dismisses it. The bundle keys here must match those read
     * in onViewCreated.
     */
    public static PkExercisesDialog newInstance(QLActivity activity, CourseTaskDetailExtBean taskDetailExtBean, int totalScore, int questionSize, int questionPosition) {
        PkExercisesDialog dialog = new PkExercisesDialog();
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putSerializable("taskDetailExtBean", taskDetailExtBean);
        args.putInt("score", totalScore);
        args.putInt("questionSize", questionSize);
        args.putInt("questionPosition", questionPosition);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 清空选项
     */
    public void clearSelection() {
        // This depends on setupAnswerList having created the adapter for the current type. Other
        // types fall through and nothing happens.
        if (TextUtils.equals(TYPE_TEXT, extendType)) {
            wordAdapter.clearWords();
        } else if (TextUtils.equals(TYPE_IMAGE, extendType)) {
            pictureAdapter.clearPictures();
        }
    }

    /**
     * 加载选项, 根据当前播放的播放位置加载
     *
     * @param pos
     */
    private void loadQuestion(int pos) {
        // pos is an index into questionList that the ticker supplies. The size check skips the
        // call when the list is empty.
        if (questionList != null && questionList.size() > 0) {
            addQuestion(questionList.get(pos));
        }
    }

    /**
     * 加载所有选项
     */
    private void loadAllQuestions() {
        if (questionList != null && questionList.size() > 0) {
            for (CourseTaskDetailExtBean question : questionList) {
                addQuestion(question);
            }
        }
    }

    /**
     * 加载一项
     *
     * @param question
     */
    private void addQuestion(CourseTaskDetailExtBean question) {
        // Appends one option to the adapter that matches the answer type.
        if (TextUtils.equals(TYPE_TEXT, extendType)) {
            wordAdapter.addWord(question);
        } else if (TextUtils.equals(TYPE_IMAGE, extendType)) {
            pictureAdapter.addPicture(question);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show commits normally, which throws IllegalStateException once the host's state
        // has been saved. The fallback adds the fragment with a commit that allows state loss, so
        // the dialog still appears.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the question audio, all pending ticks and a pending result so no callback
        // reaches views that are gone.
        audioPlayer.release();
        handler.removeCallbacksAndMessages(null);
        resultHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns this so the setter can be chained after newInstance. onAnswered reads the field when
     * an answer is tapped, so it must be set before that.
     */
    public PkExercisesDialog setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * Called from the delayed runnable posted in onAnswered, 1.5 s after an answer.
     */
    public interface ResultListener {
        /**
         * 选中结果监听器
         *
         * @param isCorrect      是否回答正确
         * @param score          单道题的得分
         * @param lastQuestionIt 最后一题的得分
         */
        void onResult(boolean isCorrect, int score, int lastQuestionIt);
    }
}
