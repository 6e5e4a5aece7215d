/*
 * Runs one word exercise: the word is shown as letter boxes, its audio plays, and the learner
 * picks an answer from either a vertical word list or a two-column picture grid, chosen by the
 * task's extend type. The task bean and progress arrive as newInstance arguments. initView builds
 * the list, the feedback player and the success popup, fills them from the bean, registers with
 * the shared PlayManager and starts the task audio. PlayManager state callbacks drive the loading
 * indicator, the guide animation and a failure dialog. A correct pick plays a success sound and
 * then shows the popup, whose dismissal asks the host to advance; a wrong pick plays a failure
 * sound, shakes the item and saves the word.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;
import com.cyrabex.hexiaoyu.util.WrongAnswerRequests;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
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

import java.util.Collections;
import java.util.List;

/**
 * 单词题：选图
 */
public class WordsSelectPicFragment extends NextFragment implements View.OnClickListener {
    @BindView(R.id.root_view)
    View root_view;

    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;

    @BindView(R.id.words_ll)
    LinearLayout words_ll;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.guide_play_iv)
    ImageView guide_play_iv;

    @BindView(R.id.title_tv)
    TextView title_tv;

    private CourseTaskDetailPoBean taskDetail;
    /**
     * Top bar progress, 0 to 100 per the newInstance annotation; it defaults to 0 when the
     * argument is missing.
     */
    private int progress;

    /**
     * Frame animation taken from guide_play_iv's background, started and stopped by PlayManager
     * states and stopped on any answer tap.
     */
    private AnimationDrawable guideAnimation;
    /**
     * URL last requested from PlayManager; the state listener compares callbacks against it to
     * ignore other media.
     */
    private String mediaUrl;
    /**
     * Result of the latest answer tap, read by onAudioComplete when the feedback sound ends.
     */
    private boolean answeredRight;
    /**
     * Only one of the two adapters is created, so the other stays null; bindContent relies on this
     * to pick its branch.
     */
    private AnswerWordAdapter wordAdapter;
    private AnswerPictureAdapter pictureAdapter;
    /**
     * Plays the short success and failure sounds, separate from the PlayManager that plays the
     * task audio.
     */
    private VideoPlayerManager audioPlayer;
    private SuccessPopup guidePopup;

    public static WordsSelectPicFragment newInstance(CourseTaskDetailPoBean bean, @IntRange(from = 0, to = 100) int progress) {
        WordsSelectPicFragment fragment = new WordsSelectPicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseTaskDetailPoBean", bean);
        bundle.putInt("progress", progress);
        fragment.setArguments(bundle);
        return fragment;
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
    protected int getLayoutId() {
        return R.layout.fragment_words_select_pic;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Hiding the bar and adding the status-bar margin happen only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideActivityBar();
            adjustTopBarMargin();
        }

        topbarview.setProgress(progress);

        // Order matters: adapters and the animation exist before bindContent fills them, and the
        // listener is registered before playMedia so the first states of the task audio reach this
        // fragment.
        setupAnswerList();
        setupPlayers();

        bindContent();

        PlayManager.getInstance().addListener(playStatusListener);
        playMedia();
    }

    public void hideActivityBar() {
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            activity.applyTheme();
        }
    }

    private void adjustTopBarMargin() {
        int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusHeight > 0) {
            try {
                // The params object is changed in place; if the parent's params are not
                // RelativeLayout params the cast throws, and the exception is only printed.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                params.topMargin = statusHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupAnswerList() {
        // Extend type "text" gives a single-column word list; any other value, null included,
        // gives a two-column picture grid with 30dp gaps.
        if (TextUtils.equals("text", taskDetail.getExtendType())) {
            recyclerview.setLayoutManager(new LinearLayoutManager(activity));
            wordAdapter = new AnswerWordAdapter(activity);
            recyclerview.setAdapter(wordAdapter);
            wordAdapter.setOnItemClickListener(new AnswerWordAdapter.WordClickListener() {
                @Override
                public void onClick(View view, int position, boolean correct, long id) {
                    stopGuideAnimation();
                    onAnswerSelected(view, correct);
                }
            });
        } else {
            recyclerview.setLayoutManager(new GridLayoutManager(activity, 2));
            int space = ScreenUtil.dpToPx(activity, 30.0F);
            recyclerview.addItemDecoration(new GridSpacingItemDecoration(2, space, false));
            pictureAdapter = new AnswerPictureAdapter(0);
            recyclerview.setAdapter(pictureAdapter);
            pictureAdapter.setOnItemClickListener(new AnswerPictureAdapter.PictureClickListener() {
                @Override
                public void onClick(View view, int position, boolean correct, long id) {
                    stopGuideAnimation();
                    onAnswerSelected(view, correct);
                }
            });
        }
        // The icon's background must be an AnimationDrawable or this cast throws; the same
        // instance is reused to start, stop and reset.
        guideAnimation = (AnimationDrawable) guide_play_iv.getBackground();
    }

    private void setupPlayers() {
        audioPlayer = new VideoPlayerManager();
        // Completion and error both lead to onAudioComplete, so after a correct answer the popup
        // appears even if the feedback sound fails.
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                onAudioComplete();
            }
        });
        audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                onAudioComplete();
            }
        });

        guidePopup = new SuccessPopup(activity, root_view);
        // Dismissing the popup is where the exercise advances, reporting the fragment tag, task id
        // and sort to the host.
        guidePopup.setOnDismissListener(new SuccessPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                if (nextListener != null) {
                    nextListener.onNext("WordsSelectPicFragment", taskDetail.getId(), taskDetail.getSort());
                }
            }
        });
        guide_play_iv.setOnClickListener(this);
    }

    private void bindContent() {
        String text = taskDetail.getContent();
        if (!TextUtils.isEmpty(text)) {
            title_tv.setText(text);
            FontUtils.applyLanting(title_tv);
        }

        String word = taskDetail.getExtendContent();
        showLetterBoxes(word);

        List<CourseTaskDetailExtBean> items = taskDetail.getCourseTaskDetailExtList();
        if (items != null) {
            // When extend status is "Y" the bean's own list is shuffled in place, so the answer
            // order changes each time this runs.
            if (TextUtils.equals(taskDetail.getExtendStatus(), "Y")) {
                Collections.shuffle(items);
            }

            if (wordAdapter != null) {
                wordAdapter.setWords(items);
                wordAdapter.showResults();
                wordAdapter.allowRetry();
            } else if (pictureAdapter != null) {
                pictureAdapter.setPictures(items);
                pictureAdapter.enableAnswer();
                pictureAdapter.allowRetry();
            }
        }
    }

    private void playMedia() {
        mediaUrl = taskDetail.getMediaUrl();
        // With no URL nothing is requested and no loading indicator appears.
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // The loading indicator shown next is hidden by state 1 or 6 in playStatusListener.
        PlayManager.getInstance().playWithStartTime(taskDetail.getId(), mediaUrl);
        showLoading();
    }

    private void showLetterBoxes(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }

        // Words of three or more characters get smaller boxes: "cat" gives three 65dp squares at
        // 40sp on the small background, while "go" gives two 82dp squares at 45sp.
        int fontSize = 45;
        int width = ScreenUtil.dpToPx(activity, 82.0F);
        if (word.length() >= 3) {
            fontSize = 40;
            width = ScreenUtil.dpToPx(activity, 65.0F);
        }
        // One square TextView per char is appended to words_ll, with 15 raw pixels of margin on
        // each side.
        for (int i=0; i<word.length(); i++) {
            String s = word.substring(i, i+1);
            TextView textview = new TextView(activity);
            textview.setText(s);
            textview.setTextColor(Color.parseColor("#264B58"));
            textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            textview.setGravity(Gravity.CENTER);
            if (word.length() >= 3) {
                textview.setBackgroundResource(R.mipmap.ic_word_bg_s);
            } else {
                textview.setBackgroundResource(R.mipmap.ic_word_bg);
            }
            textview.setWidth(width);
            textview.setHeight(width);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 15, 0);
            words_ll.addView(textview, params);
        }
    }

    private void onAnswerSelected(View view, boolean correct) {
        // Stored before the sound starts, since onAudioComplete reads it when that sound ends.
        answeredRight = correct;

        // The answer is recorded only when host, play helper and task are all present; the second
        // argument is 1 for right and 0 for wrong.
        if (activity != null && ((PlayActivity) activity).getPlayHelper() != null && taskDetail != null) {
            ((PlayActivity) activity).getPlayHelper().recordAnswer(1,
                    answeredRight ? 1 : 0, taskDetail.getId());
        }

        if (correct) {
            audioPlayer.playAsset(activity, "audio/test_success.mp3");
        } else {
            audioPlayer.playAsset(activity, "audio/test_failure.mp3");
            ViewAnimations.shake(view);

            // Each wrong pick saves the word together with the fragment's end time and the task
            // id.
            WrongAnswerRequests.saveWrongWord(activity, getEndTime(),
                    taskDetail.getId(), taskDetail.getExtendContent());
        }
    }

    private void onAudioComplete() {
        // After a wrong answer the sound ends and nothing more happens here.
        if (answeredRight) {
            guidePopup.showDefault();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Release here happens only when the host is finishing; otherwise the player is kept, and
        // onDestroyView releases it.
        if (activity.isFinishing()) {
            audioPlayer.release();
        }
    }

    private void stopGuideAnimation() {
        // Rewinds to the first frame before stopping so the icon rests on its start image; does
        // nothing if the animation is not running.
        if (guideAnimation.isRunning()) {
            guideAnimation.selectDrawable(0);
            guideAnimation.stop();
        }
    }

    /**
     * Added to the shared PlayManager in initView and removed in onDestroyView; states other than
     * 1, 4 and 6 are only logged.
     */
    private PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long taskId, String mediaUrl, int state) {
            // A callback for a different URL still stops the guide animation before returning.
            if (!TextUtils.equals(mediaUrl, WordsSelectPicFragment.this.mediaUrl)) {
                // not current task media.
                stopGuideAnimation();
                return;
            }
            Log.d("WordsSelectPicFragment", "onPLayStatusChange: " + state);

            if (state == 1) {
                hideLoading();
                guideAnimation.start();
            } else if (state == 4) {
                stopGuideAnimation();
            } else if (state == 6) {
                hideLoading();
                // The dialog's retry restarts the same task audio through playMedia, and its exit
                // action does nothing here.
                MediaFailDialog.showWithPassOption(activity, true)
                    .setActionListener(new MediaFailDialog.ActionListener() {
                        @Override
                        public void onRetry() {
                            playMedia();
                        }

                        @Override
                        public void onExit() {

                        }
                    });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // PlayManager's shared instance outlives this view, so the listener is removed to stop
        // callbacks that would touch released views.
        PlayManager.getInstance().removeListener(playStatusListener);
        audioPlayer.release();
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps are dropped, and the tap does nothing while isPlaying reports true.
        if (view.getId() == R.id.guide_play_iv)
            if (!ClickThrottle2.isFastClick()) {
                if (!PlayManager.getInstance().isPlaying()) {
                    // Replaying goes through playMedia, so the loading indicator shows again.
                    playMedia();
                }
            }
    }
}
