/*
 * A single picture question: it shows an image, plays the task's question audio through the shared
 * PlayManager, and lists the answer options either as words or as a two-column picture grid,
 * depending on the extend type. Picking an option records study data and plays a success or
 * failure sound on a separate VideoPlayerManager. A wrong pick also shakes the option and saves
 * the wrong answer together with the correct option's content. After a correct pick, the success
 * popup opens when the feedback sound ends or fails, and dismissing it advances through
 * nextListener. The guide icon's frame animation runs while the question audio plays.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerPictureAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerWordAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ViewAnimations;
import com.cyrabex.hexiaoyu.util.WrongAnswerRequests;

import java.util.Collections;
import java.util.List;

/**
 * 图片 选择单词
 */
public class PicSelectWordsFragment extends NextFragment implements View.OnClickListener {

    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.root_view)
    View root_view;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.guide_play_iv)
    ImageView guide_play_iv;
    @BindView(R.id.question_iv)
    ImageView question_iv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private AnswerWordAdapter wordAdapter;
    private AnswerPictureAdapter pictureAdapter;

    private SuccessPopup guidePopup;
    /**
     * Plays only the feedback sounds. Its completion and its error both lead to
     * onFeedbackSoundEnd, so the popup still appears if a sound cannot play.
     */
    private VideoPlayerManager audioPlayer;
    private AnimationDrawable guideAnimation;
    /**
     * Holds the result of the latest tap and is read only when the feedback sound ends.
     */
    private boolean answered;
    /**
     * Content of the first option marked "Y", filled on first use by findCorrectAnswer.
     */
    private String correctAnswer;

    // 源数据
    private CourseTaskDetailPoBean taskDetail;
    private int progress;
    /**
     * Set by playQuestionMedia. The listener matches events by this URL, not by task id.
     */
    private String mediaUrl;

    private PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long taskId, String url, int playWhen) {
            // Events for any other URL, including every event that arrives before mediaUrl is set,
            // only stop the guide animation.
            if (!TextUtils.equals(url, mediaUrl)) {
                // 其它媒体回调
                resetGuideAnimation();
                return;
            }

            Log.d("PicSelectWordsFragment", "onPLayStatusChange: " + playWhen);

            if (playWhen == 1) {
                // 播放
                hideLoading();
                // guideAnimation is assigned in setupAnswerList, which initView runs before
                // registering this listener, so it is set by now.
                guideAnimation.start(); // 开启动画
            } else if (playWhen == 4) {
                // 停止
                resetGuideAnimation();
            } else if (playWhen == 6) {
                // 出错
                hideLoading();
                // Retry replays the question audio through playQuestionMedia.
                MediaFailDialog.showWithPassOption(activity, true)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                playQuestionMedia();
                            }

                            @Override
                            public void onExit() {}
                        });
            }
        }
    };

    public static PicSelectWordsFragment newInstance(CourseTaskDetailPoBean taskDetail,
                                           @IntRange(from = 0, to = 100) int progress) {
        PicSelectWordsFragment fragment = new PicSelectWordsFragment();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", taskDetail);
        args.putInt("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic_select_words;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {

        // The theme change and the status-bar margin are applied only on API 23 and above. Older
        // versions keep the plain layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideActivityControls();
            applyStatusBarMargin();
        }

        topbarview.setProgress(progress);
        setupAnswerList();
        setupGuide();
        bindContent();
        PlayManager.getInstance().addListener(playStatusListener);
        playQuestionMedia();
    }

    public void hideActivityControls() {
        // The host must be a PlayActivity, otherwise the cast throws ClassCastException.
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            activity.applyTheme();
        }
    }

    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupAnswerList() {
        // The extend type "img" gives a two-column grid with 30dp spacing; any other value gives a
        // vertical word list. Only one of the two adapters is created, and bindContent checks
        // which one.
        if (TextUtils.equals("img", taskDetail.getExtendType())) {
            recyclerview.setLayoutManager(new GridLayoutManager(activity, 2));
            int spacing = ScreenUtil.dpToPx(activity, 30.0F);
            recyclerview.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));

            pictureAdapter = new AnswerPictureAdapter(0);
            recyclerview.setAdapter(pictureAdapter);
            pictureAdapter.setOnItemClickListener(new AnswerPictureAdapter.PictureClickListener() {
                @Override
                public void onClick(View view, int position, boolean correct, long answerId) {
                    resetGuideAnimation();
                    onAnswerSelected(view, correct);
                }
            });
        } else {
            recyclerview.setLayoutManager(new LinearLayoutManager(activity));
            wordAdapter = new AnswerWordAdapter(activity);
            recyclerview.setAdapter(wordAdapter);
            wordAdapter.setOnItemClickListener(new AnswerWordAdapter.WordClickListener() {
                @Override
                public void onClick(View view, int position, boolean correct, long answerId) {
                    // 停止动画
                    resetGuideAnimation();
                    onAnswerSelected(view, correct);
                }
            });
        }

        // The guide icon's background must be an AnimationDrawable, or this cast throws.
        guideAnimation = (AnimationDrawable) guide_play_iv.getBackground();
    }

    private void setupGuide() {
        audioPlayer = new VideoPlayerManager();
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                onFeedbackSoundEnd();
            }
        });
        audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                onFeedbackSoundEnd();
            }
        });

        guidePopup = new SuccessPopup(activity, root_view);
        guidePopup.setOnDismissListener(new SuccessPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                // Dismissing the popup is what advances to the next task, so the popup must be
                // shown for the flow to move on.
                if (nextListener != null) {
                    nextListener.onNext("PicSelectWordsFragment",
                            taskDetail.getId(), taskDetail.getSort());
                }
            }
        });

        guide_play_iv.setOnClickListener(this);
    }

    private void bindContent() {
        String title = taskDetail.getContent();
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
            FontUtils.applyLanting(title_tv);
        }

        String picUrl = taskDetail.getPicUrl();
        ImageLoader2.loadImage(question_iv, picUrl);

        List<CourseTaskDetailExtBean> taskExtList = taskDetail.getCourseTaskDetailExtList();
        // With a null list no options are bound, and the list stays empty.
        if (taskExtList != null) {
            // 随机选项
            if (TextUtils.equals(taskDetail.getExtendStatus(), "Y")) {
                // Shuffles the bean's own list in place, so findCorrectAnswer later scans the
                // shuffled order. It still returns the first option marked "Y".
                Collections.shuffle(taskExtList);
            }

            if (wordAdapter != null) {
                wordAdapter.setWords(taskExtList);
                wordAdapter.showResults();
                wordAdapter.allowRetry();
            } else if (pictureAdapter != null) {
                pictureAdapter.setPictures(taskExtList);
                pictureAdapter.enableAnswer();
                pictureAdapter.allowRetry();
            }
        }
    }

    private void playQuestionMedia() {
        // The URL is read again on every call. An empty URL starts no playback and shows no
        // loading.
        mediaUrl = taskDetail.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        PlayManager.getInstance().playWithStartTime(taskDetail.getId().longValue(), mediaUrl);
        // The loading shown here is hidden by the play event or the error event from the listener.
        showLoading();
    }

    private void onAnswerSelected(View view, boolean correct) {
        answered = correct;

        // Study data is sent only when the activity, its play helper and the task are all present.
        // The second argument is 1 for a correct pick and 0 for a wrong one.
        if (activity != null && ((PlayActivity)activity).getPlayHelper() != null
                && taskDetail != null) {
            ((PlayActivity)activity).getPlayHelper()
                    .addStudyData(1, correct ? 1 : 0, taskDetail.getId().longValue());
        }

        if (correct) {
            audioPlayer.playAsset(activity, "audio/test_success.mp3");
        } else {
            audioPlayer.playAsset(activity, "audio/test_failure.mp3");
            // A wrong pick does not disable the options, so the learner can try again. The saved
            // entry carries the correct option's text.
            ViewAnimations.shake(view); // 抖动
            // 记录错题
            WrongAnswerRequests.saveWrongWord(activity, getEndTime(), taskDetail.getId().longValue(),
                    findCorrectAnswer());
        }
    }

    // 答题音效结束后，答对则弹出成功提示
    private void onFeedbackSoundEnd() {
        // After a wrong pick the sound ends without a popup, and the question stays open.
        if (answered) {
            guidePopup.showDefault();
        }
    }

    private String findCorrectAnswer() {
        // The result is cached. If no option is marked "Y", the value stays null and the scan
        // repeats on every call. A null ext list would throw here.
        if (TextUtils.isEmpty(correctAnswer)) {
            List<CourseTaskDetailExtBean> taskExtList = taskDetail.getCourseTaskDetailExtList();
            for (CourseTaskDetailExtBean bean : taskExtList) {
                if (TextUtils.equals("Y", bean.getCorrect())) {
                    correctAnswer = bean.getContent();
                    break;
                }
            }
        }
        return correctAnswer;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The feedback player is released early when the activity is finishing. onDestroyView
        // releases it as well.
        if (activity.isFinishing()) {
            audioPlayer.release();
        }
    }

    private void resetGuideAnimation() {
        if (guideAnimation.isRunning()) {
            // 回到第一帧
            guideAnimation.selectDrawable(0);
            guideAnimation.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PlayManager.getInstance().removeListener(playStatusListener);
        audioPlayer.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_play_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // A tap replays the question only when the shared player is not already playing,
                // so current playback is not restarted.
                if (!PlayManager.getInstance().isPlaying()) {
                    playQuestionMedia();
                }
                break;
        }
    }

}
