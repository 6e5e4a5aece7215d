/*
 * Shows one listening question in a bottom dialog that slides in, with an optional header picture,
 * a title and either a text list or an image grid of answers. onViewCreated reads the arguments
 * from newInstance and wires the back button. setupContent then lays out the header and chooses
 * the adapter by getContentExt. Unlike a timed reveal, every option is loaded in one step and
 * answering is enabled straight away, while the question audio (when there is a network and a
 * media URL) plays alongside. A tapped answer releases the audio, plays a feedback sound and
 * reports the result to a ResultListener 1.5 seconds later.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerPictureAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerWordAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * 听录音文字找出对应图片弹窗
 */
public class PkWordsAndPicDialog extends DialogFragment {
    /**
     * These are compared with the value from getContentExt. That value selects the layout manager,
     * the adapter and the way options are loaded.
     */
    private static String TYPE_TEXT = "text";
    private static String TYPE_IMAGE = "img";
    /**
     * Set in onCreate by casting the host activity, so the host must be a QLActivity. It is also
     * the activity that gets finished on exit.
     */
    private QLActivity activity;
    private TextView titleText;
    private TextView positionText;
    private View scoreView;
    private TextView scoreGetText;
    private RecyclerView answerRecycler;
    private AnswerWordAdapter wordAdapter;
    private AnswerPictureAdapter pictureAdapter;
    private ImageView headImage;

    private CourseTaskDetailExtBean taskDetail;
    private String extendType;
    /**
     * onViewCreated replaces this with the list from getCourseTaskDetailTripleExtList.
     * loadQuestions hands the whole list to the adapter.
     */
    private List<CourseTaskDetailExtBean> questionList = new ArrayList<>();

    /**
     * A single handler carries the delayed results. onDestroyView clears it, so a result never
     * arrives after the view is gone.
     */
    private Handler handler = new Handler();

    private ResultListener resultListener;
    /**
     * Plays the question audio. It is released both when an answer is tapped and when the view is
     * destroyed.
     */
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();
    private int questionSize;
    private int questionPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect here because onCreate runs before the dialog is built.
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
        // Only the bottom gravity and the slide animation style are set. The width and height come
        // from the theme and the layout.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottom_popwindow_anim_style);
        return inflater.inflate(R.layout.dialog_words_and_pic, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments taskDetail stays null, and setupContent returns early, leaving the
        // views empty.
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailExtBean) getArguments().getSerializable("taskDetailExtBean");
            questionSize = getArguments().getInt("questionSize", 0);
            questionPosition = getArguments().getInt("questionPosition", 0);
            questionList.clear();
            questionList = taskDetail.getCourseTaskDetailTripleExtList();
        }
        positionText = view.findViewById(R.id.position_tv);
        titleText = view.findViewById(R.id.title_tv);
        headImage = view.findViewById(R.id.head_iv);
        scoreView = view.findViewById(R.id.score_fl);
        scoreGetText = view.findViewById(R.id.score_get_tv);
        answerRecycler = view.findViewById(R.id.answer_recyclerview);

        FontUtils.applyLanting(positionText);
        FontUtils.applyLanting(scoreGetText);
        FontUtils.applyLanting(titleText);

        // The back arrow asks for confirmation with TipsDialog type 4. Confirming closes this
        // dialog and also finishes the host activity.
        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialog.show(activity, 4).setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dismiss();
                        activity.finish();
                    }
                });
            }
        });

        setupContent();
    }

    private void setupContent() {
        if (taskDetail == null) {
            return;
        }
        // The header appears only when getExtend returns "Y" and a picture URL exists. Its width
        // is the screen width minus 44 dp, and its height is that width divided by 1.333. For
        // example, a 1080 px screen at density 3 gives 1080 - 132 = 948 px wide and (int)(948 /
        // 1.333) = 711 px tall.
        if (TextUtils.equals(taskDetail.getExtend(), "Y") && !TextUtils.isEmpty(taskDetail.getPicUrl())) {
            headImage.setVisibility(View.VISIBLE);
            int width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dpToPx(activity, 44.0F);
            // The cast assumes the header image sits inside a LinearLayout in
            // dialog_words_and_pic.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headImage.getLayoutParams();
            params.width = width;
            params.height = (int) (width / 1.333);
            headImage.setLayoutParams(params);

            ImageLoader2.loadImage(headImage, taskDetail.getPicUrl());
        } else {
            headImage.setVisibility(View.GONE);
        }
        titleText.setText(taskDetail.getContent());
        positionText.setText(questionPosition + "/" + questionSize);
        // This must come before the calls below: clearing and loading go through the adapter that
        // setupAnswerList creates.
        setupAnswerList();

        if (NetworkUtils.isNetworkAvailable(activity)) {
            playMediaAndAnswer();
        } else {
            // Offline, no audio is tried. The options are loaded and enabled at once.
            clearSelection();
            loadQuestions();
            if (pictureAdapter != null) {
                pictureAdapter.enableAnswer();
            } else if (wordAdapter != null) {
                wordAdapter.showResults();
            }
        }
    }

    /**
     * 选择答案列表
     */
    private void setupAnswerList() {
        // An answer type other than text or img creates no adapter. Clearing and loading then do
        // nothing, and neither adapter gets enabled.
        extendType = taskDetail.getContentExt();
        if (TextUtils.equals(TYPE_TEXT, extendType)) {
            // This list keeps its normal scrolling, unlike the locked list in the exercises
            // dialog.
            answerRecycler.setLayoutManager(new LinearLayoutManager(activity));

            wordAdapter = new AnswerWordAdapter(activity, 2);
            answerRecycler.setAdapter(wordAdapter);
            wordAdapter.setOnItemClickListener(new AnswerWordAdapter.WordClickListener() {
                @Override
                public void onClick(View view, int position, boolean isCorrect, long answerId) {
                    onAnswered(view, isCorrect, position);
                }
            });
        } else if (TextUtils.equals(TYPE_IMAGE, extendType)) {
            // A two-column image grid with 30 dp gaps between cells.
            answerRecycler.setLayoutManager(new GridLayoutManager(activity, 2));

            int spacing = ScreenUtil.dpToPx(activity, 30.0F);
            answerRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));

            pictureAdapter = new AnswerPictureAdapter(1);
            answerRecycler.setAdapter(pictureAdapter);
            pictureAdapter.setOnItemClickListener(new AnswerPictureAdapter.PictureClickListener() {
                @Override
                public void onClick(View view, int position, boolean isCorrect, long answerId) {
                    onAnswered(view, isCorrect, position);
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
    private void onAnswered(View answerView, boolean isCorrect, final int positon) {
        // The question audio is released first, so it does not play over the answer sound.
        audioPlayer.release();

        // The points are split evenly, and the last question gets the remainder. With 6 questions,
        // score = 16 and lastQuestionScore = 100 - 5 * 16 = 20.
        final int score = 100 / questionSize;
        final int lastQuestionScore = 100 - (questionSize - 1) * score;
        AudioConfigDataBean audioConfigDataBean = ConfigDataManager.getInstance().getAudioConfig();
        String sound = "";
        // The answer sound is picked only when an audio config exists; otherwise sound stays
        // empty.
        if (audioConfigDataBean != null) {
            sound = isCorrect ? "audio/test_success.mp3" : "audio/test_failure.mp3";
        }

        if (isCorrect) {
            scoreView.setVisibility(View.VISIBLE);
            // The last question (position equal to size) shows the remainder score instead of the
            // even share.
            if (questionPosition == questionSize) {
                scoreGetText.setText("+" + lastQuestionScore);
            } else {
                scoreGetText.setText("+" + score);
            }

            // After 1.5 s the score badge is hidden and a correct result is reported. Unlike the
            // exercises dialog, this dialog does not dismiss itself.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scoreView.setVisibility(View.GONE);
                    if (resultListener != null) {
                        resultListener.onResult(true, score, lastQuestionScore);
                    }
                }
            }, 1500L);
        } else {
            // A wrong choice shakes the tapped option. A result is scheduled only when a listener
            // is set.
            ViewAnimations.shake(answerView);
            if (resultListener != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onResult(false, score, lastQuestionScore);
                    }
                }, 1500L);
            }
        }
        //答案音效
        new VideoPlayerManager().playAsset(activity, sound);
    }

    /**
     * 播放题目音频并加载所有选项
     */
    private void playMediaAndAnswer() {
        // Options are cleared and then set from the full list before playback starts. Because of
        // this, a retry from the failure dialog replaces the options instead of adding them twice.
        String mediaUrl = taskDetail.getMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            clearSelection();
            loadQuestions();
            audioPlayer.play(mediaUrl);
            audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
                @Override
                public void onPlayerError() {
                    // On a playback error, the failure dialog offers exit and retry labels. Retry
                    // runs this method again, and exit finishes the host activity.
                    MediaFailDialog.showWithLabels(activity, "退出", "重试")
                            .setActionListener(new MediaFailDialog.ActionListener() {
                                @Override
                                public void onRetry() {
                                    playMediaAndAnswer();
                                }

                                @Override
                                public void onExit() {
                                    activity.finish();
                                }
                            });
                }
            });
        } else {
            clearSelection();
            loadQuestions();
        }
        // Answering is enabled straight away, whether or not there is audio, and without waiting
        // for playback to end.
        if (pictureAdapter != null) {
            pictureAdapter.enableAnswer();
        } else if (wordAdapter != null) {
            wordAdapter.showResults();
        }
    }

    /**
     * setCancelable(false) means neither the back key nor an outside touch closes the dialog; the
     * back arrow's confirmation is the way out. The bundle keys must match those read in
     * onViewCreated.
     */
    public static PkWordsAndPicDialog newInstance(CourseTaskDetailExtBean taskDetailExtBean, int questionSize, int questionPosition) {
        PkWordsAndPicDialog dialog = new PkWordsAndPicDialog();
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putSerializable("taskDetailExtBean", taskDetailExtBean);
        args.putInt("questionSize", questionSize);
        args.putInt("questionPosition", questionPosition);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 清空选项
     */
    public void clearSelection() {
        // This depends on setupAnswerList having created the adapter for the current type. Any
        // other type does nothing.
        if (TextUtils.equals(TYPE_TEXT, extendType)) {
            wordAdapter.clearWords();
        } else if (TextUtils.equals(TYPE_IMAGE, extendType)) {
            pictureAdapter.clearPictures();
        }
    }

    /**
     * 加载所有选项
     */
    private void loadQuestions() {
        // The adapter receives the whole list in one call. An empty or null list leaves the
        // adapter as it was.
        if (questionList != null && questionList.size() > 0) {
            if (TextUtils.equals(TYPE_TEXT, extendType)) {
                wordAdapter.setWords(questionList);
            } else if (TextUtils.equals(TYPE_IMAGE, extendType)) {
                pictureAdapter.setPictures(questionList);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show throws IllegalStateException once the host's state is saved. The fallback
        // adds the fragment with a commit that allows state loss.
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
        // Stops the question audio and drops any pending result, so no callback reaches views that
        // no longer exist.
        audioPlayer.release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns this for chaining after newInstance. The listener must be set before a correct
     * answer's delayed runnable runs, and before a wrong answer is tapped.
     */
    public PkWordsAndPicDialog setResultListener(ResultListener resultListener) {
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
