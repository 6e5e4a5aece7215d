/*
 * Runs a fill-in-the-blank sentence exercise. The sentence segments and word lists come as JSON
 * strings in the task detail. They are laid out in a flex row as plain words and blank slots, and
 * the correct words are mixed with distractors into a shuffled answer grid. The blanks are
 * activated one at a time in sentence order through questionIndex, which is shared by the click
 * handler, recordWordState and showNextQuestion. All audio goes through the shared PlayManager
 * under fixed numeric ids, and one listener routes each callback by id. Once every blank is filled
 * a popup appears, and after it is dismissed (and after any extension audio ends) the result is
 * reported and the host is told to move on.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.SentenceData;
import com.cyrabex.hexiaoyu.model.data.WordItemData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.WordsGridAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.ui.view.textview.ScaleWordTextView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SentenceFragment extends NextFragment implements View.OnClickListener {

    @BindView(R.id.root_view)
    View root_view;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.guide_play_iv)
    ImageView guide_play_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.pic_iv)
    RoundedImageView pic_iv;
    @BindView(R.id.flexbox_layout)
    FlexboxLayout flexbox_layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.curtain_iv_left)
    View curtain_iv_left;
    @BindView(R.id.curtain_iv_right)
    View curtain_iv_right;
    @BindView(R.id.center_content_rl)
    View center_content_rl;
    @BindView(R.id.yellow_blackboard_view)
    View yellow_blackboard_view;
    @BindView(R.id.right_hand_iv)
    LottieAnimationView right_hand_iv;
    @BindView(R.id.audio_play_iv)
    ImageView audio_play_iv;

    /**
     * Read from the arguments in onCreate; the view setup dereferences it throughout.
     */
    private CourseTaskDetailPoBean taskDetail;
    private int progress;
    /**
     * Both drawables are the backgrounds of the play buttons, cast in initTitleAndDrawables, so
     * the layout must give those buttons AnimationDrawable backgrounds.
     */
    private AnimationDrawable guideAnimation;
    private AnimationDrawable audioAnimation;
    private SuccessPopup guideDialog; // 全部答完后弹出

    /**
     * Sentence segments in display order, parsed from getExtendContent().
     */
    private List<SentenceData> sentenceDataList = new ArrayList<>();
    /**
     * Answer choices: the word of each blank plus the distractors from getExtendStatus(), shuffled
     * before they reach the adapter.
     */
    private List<WordItemData> wordItems = new ArrayList<>();
    /**
     * Blank views in sentence order; questionIndex walks through this list.
     */
    private List<View> questionViews = new ArrayList<>();

    private String mediaUrl;
    private String extendAudioUrl;
    private ScaleWordTextView currentQuestionTv;
    private View currentQuestionView;
    /**
     * Index of the next blank to activate, so while blank k is being answered it already holds k +
     * 1.
     */
    private int questionIndex;
    private WordsGridAdapter wordsAdapter;
    /**
     * First answer for each blank, keyed by the questionIndex value at answer time.
     */
    private HashMap<Integer, Boolean> wordStates = new HashMap<>();

    /**
     * Distinct source ids let playListener tell which playback a PlayManager callback refers to.
     */
    private long sentenceAudioId = 101;
    private long extendAudioId = 102;
    private long wordAudioId = 103;
    private long extendMediaId = 104;

    public static SentenceFragment newInstance(CourseTaskDetailPoBean taskDetail, @IntRange(from = 0, to = 100) int progress) {
        SentenceFragment fragment = new SentenceFragment();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", taskDetail);
        args.putInt("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, taskDetail stays null and progress stays 0.
     */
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
        return R.layout.fragment_sentence;
    }

    /**
     * Order matters: the play listener is registered before the curtain animation whose end starts
     * the sentence audio, and the popup exists before bindClickListeners attaches its dismiss
     * callback.
     */
    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // The theme and the status-bar margin are applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            adjustActivityLayout();
            applyStatusBarMargin();
        }
        topbarview.setProgress(progress);

        guideDialog = new SuccessPopup(activity, root_view);

        // Removed again in onDestroyView so the singleton stops calling back into this fragment.
        PlayManager.getInstance().addListener(playListener);

        startCurtainAnimation();
        initTitleAndDrawables();
        bindClickListeners();
        loadSentenceData();
    }

    private void adjustActivityLayout() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // PlayActivity.
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            activity.applyTheme();
        }
    }

    /**
     * The margin is set only if the top bar sits in a RelativeLayout; any other parent makes the
     * cast fail, and the exception is only printed.
     */
    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                ((RelativeLayout.LayoutParams) topbarview.getLayoutParams()).topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both curtains slide out with the same duration argument of 1000. Only the left curtain's end
     * callback starts the sentence audio, so it starts once.
     */
    private void startCurtainAnimation() {
        // 幕布效果
        curtain_iv_left.setVisibility(View.VISIBLE);
        ViewAnimations.slideOutLeft(curtain_iv_left, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips the work if the view was unbound or the activity is finishing before the
                // animation ends.
                if (curtain_iv_left == null || activity.isFinishing()) {
                    return;
                }
                curtain_iv_left.setVisibility(View.GONE);
                playSentenceAudio();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, 1000);

        curtain_iv_right.setVisibility(View.VISIBLE);
        ViewAnimations.slideOutRight(curtain_iv_right, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (curtain_iv_right == null) {
                    return;
                }
                curtain_iv_right.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, 1000);
    }

    /**
     * The first word item decides the layout. With no audio it uses a two-column grid; otherwise
     * it uses a one-column list in SENTENCE_MODE. Both layouts block vertical scrolling. If there
     * are no words, only an adapter is created and it is never attached, so later setItems and
     * selectWord calls still have a target.
     */
    private void setupWordsGrid() {
        if (wordItems.size() == 0) {
            wordsAdapter = new WordsGridAdapter(activity);
            return;
        }

        int spaceDecoration = ScreenUtil.dpToPx(activity, 14);
        if (TextUtils.isEmpty(wordItems.get(0).getAudio())) {
            recyclerview.setLayoutManager(new GridLayoutManager(activity, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerview.addItemDecoration(new GridSpacingItemDecoration(2, spaceDecoration, false));
            wordsAdapter = new WordsGridAdapter(activity);
        } else {
            recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(activity){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerview.addItemDecoration(new GridSpacingItemDecoration(1, spaceDecoration, false));
            wordsAdapter = new WordsGridAdapter(activity, WordsGridAdapter.SENTENCE_MODE);
        }

        wordsAdapter.setTextSize(17);
        wordsAdapter.setTextColor("#64341D");
        wordsAdapter.setSelectable(true);
        recyclerview.setAdapter(wordsAdapter);
        wordsAdapter.setOnItemClickListener(new WordsGridAdapter.WordClickListener() {
            @Override
            public void onClick(View view, int position, boolean isRight, WordItemData item) {
                // Taps are ignored until a blank is active.
                if (currentQuestionTv == null || currentQuestionView == null) {
                    return;
                }
                recordWordState(questionIndex, isRight);
                try {
                    if (!isRight) {
                        // 答错只播放动画，不填入答案
                        right_hand_iv.setMinAndMaxFrame(38, 78);
                        right_hand_iv.playAnimation();
                        return;
                    } else {
                        // A right answer plays frames 2 to 38, then the blank is filled and the
                        // next one activated.
                        right_hand_iv.setMinAndMaxFrame(2, 38);
                        right_hand_iv.playAnimation();
                    }
                } catch (Exception e) {
                }
                currentQuestionTv.setSelecting(false);
                currentQuestionTv.setText(item.getWord());
                currentQuestionView.setBackgroundResource(R.drawable.bg_rect_ff9100_radius_8);

                showNextQuestion();

                // A filled blank can change the row height, so the board height is synced again.
                adjustBlackboardHeight();
            }

            @Override
            public void onAudioClick(View v, String url, int position) {
                // Stops the other animations and clears every highlight before the tapped word's
                // audio is played and highlighted.
                resetPlayState();
                PlayManager.getInstance().playWithStartTime(wordAudioId, url);
                highlightWordItem(position);
            }
        });
    }

    private void initTitleAndDrawables() {
        title_tv.setText(taskDetail.getContent());
        guideAnimation = (AnimationDrawable) guide_play_iv.getBackground();
        audioAnimation = (AnimationDrawable) audio_play_iv.getBackground();
    }

    private void bindClickListeners() {
        guide_play_iv.setOnClickListener(this);
        audio_play_iv.setOnClickListener(this);
        // With no extension audio, the result is reported and the host advanced right away, but
        // only if nextListener is set. Otherwise the buttons and word selection are disabled and
        // the extension audio plays; its end is handled in playListener.
        guideDialog.setOnDismissListener(new SuccessPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                extendAudioUrl = taskDetail.getExtendAudioUrl();
                if (TextUtils.isEmpty(extendAudioUrl)) {
                    if (nextListener != null) {
                        reportResult();
                        nextListener.onNext("SentenceFragment", taskDetail.getId(), taskDetail.getSort());
                    }
                    return;
                }
                guide_play_iv.setEnabled(false);
                audio_play_iv.setEnabled(false);
                wordsAdapter.setSelectable(false);
                PlayManager.getInstance().playWithStartTime(extendAudioId, extendAudioUrl);
            }
        });
    }

    /**
     * Order matters: buildQuestionViews appends each blank's word to wordItems, so it must run
     * before the shuffle. The grid must exist before setItems, and showNextQuestion then activates
     * the first blank. A JSON error stops parsing, leaving only the entries read so far.
     */
    private void loadSentenceData() {
        // 没有扩展音频时隐藏播放按钮
        if (TextUtils.isEmpty(taskDetail.getExtendMediaUrl())) {
            audio_play_iv.setVisibility(View.GONE);
        } else {
            audio_play_iv.setVisibility(View.VISIBLE);
        }

        // 图片
        String picUrl = taskDetail.getPicUrl();
        ImageLoader2.loadImage(pic_iv, picUrl);

        // 句子拆分
        try {
            String jsonArrayStr = taskDetail.getExtendContent();
            JSONArray jArray = new JSONArray(jsonArrayStr);
            for (int i = 0; i < jArray.length(); i++) {
                String jsonObj = jArray.get(i).toString();
                SentenceData item = JsonUtil.getInstance().fromJson(jsonObj, SentenceData.class);
                sentenceDataList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 单词表
        if (!TextUtils.isEmpty(taskDetail.getExtendStatus())) {
            try {
                if (!TextUtils.isEmpty(taskDetail.getExtendStatus())) {
                    JSONArray jArray = new JSONArray(taskDetail.getExtendStatus());
                    for (int i = 0; i < jArray.length(); i++) {
                        String jsonObj = jArray.get(i).toString();
                        SentenceData item = JsonUtil.getInstance().fromJson(jsonObj, SentenceData.class);
                        // Each distractor entry is parsed as SentenceData, but only its w and
                        // audio are kept.
                        wordItems.add(new WordItemData(item.getW(), item.getAudio()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        buildQuestionViews();

        // After this, the item that setupWordsGrid inspects is a random one, either an answer or a
        // distractor.
        Collections.shuffle(wordItems);
        setupWordsGrid();
        wordsAdapter.setItems(wordItems);
        showNextQuestion();
    }

    /**
     * Segments flagged isA become blanks; every other segment becomes plain text. A segment of
     * type Type_current is split into one TextView per character, so "abc" yields three items
     * ("a", "b", "c") and the flexbox can break lines between them.
     */
    private void buildQuestionViews() {
        for (int i = 0; i < sentenceDataList.size(); i++) {
            SentenceData item = sentenceDataList.get(i);
            if (item.isA()) {
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_sentence_question, flexbox_layout, false);
                // The height is converted from dp, but the margins on the next line are raw
                // pixels.
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(activity, 35));
                layoutParams.setMargins(13, 8, 13, 16);
                flexbox_layout.addView(view, layoutParams);

                ScaleWordTextView questionTv = (ScaleWordTextView) view.findViewById(R.id.question_stv);
                questionTv.setTextSize(17);
                questionTv.setWORD_SIZE(17);
                questionTv.setTextColor(0xFFFFFFFF);
                questionTv.setMarkSize(20);
                questionTv.setMarkTextColor("#ff9600");
                questionTv.setUnSelectingBg(0);
                questionTv.setUnSelectingTextColor("#FFFFFF");
                FontUtils.applyLanting(questionTv);
                // The tag holds the answer word, which showNextQuestion passes to the adapter.
                questionTv.setTag(item.getW());

                // The text view itself is stored, and View.findViewById returns the view itself
                // when the id matches, so currentQuestionView and currentQuestionTv end up being
                // the same view.
                questionViews.add(questionTv);
                wordItems.add(new WordItemData(item.getW(), item.getAudio()));
            } else {
                String word = item.getW();
                if (TextUtils.equals(item.getT(), SentenceData.Type_current) && word.length() >= 1) {
                    for (int j = 0; j < word.length(); j++) {
                        addWordTextView("" + word.charAt(j));
                    }
                } else {
                    addWordTextView(word);
                }
            }
        }

        adjustBlackboardHeight();
    }

    /**
     * Posted so it runs after layout, when the content height is known. A height of 0 leaves the
     * board as it is, and the null check covers a view unbound before the post runs.
     */
    private void adjustBlackboardHeight() {
        center_content_rl.post(new Runnable() {
            @Override
            public void run() {
                if (center_content_rl == null) {
                    return;
                }
                int height = center_content_rl.getHeight();
                if (height != 0) {
                    ViewGroup.LayoutParams layoutParams = yellow_blackboard_view.getLayoutParams();
                    layoutParams.height = height;
                    yellow_blackboard_view.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void addWordTextView(String word) {
        TextView wordTextView = new TextView(activity);
        wordTextView.setTextSize(17);
        wordTextView.setTextColor(Color.parseColor("#64341D"));
        FontUtils.applyLanting(wordTextView);
        wordTextView.setText(word);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 8, 0, 8);
        flexbox_layout.addView(wordTextView, layoutParams);
    }

    /**
     * Example with three blanks: the calls at load time and after the first two right answers
     * activate indices 0, 1 and 2, leaving questionIndex at 3. The call after the third right
     * answer shows the popup. With no blanks, the popup shows as soon as loading finishes.
     */
    private void showNextQuestion() {
        if (questionIndex < questionViews.size()) {
            currentQuestionView = questionViews.get(questionIndex);
            currentQuestionTv = (ScaleWordTextView) currentQuestionView.findViewById(R.id.question_stv);
            currentQuestionTv.setSelecting(true);
            String word = (String) currentQuestionTv.getTag();
            wordsAdapter.selectWord(word);
            questionIndex++;
            return;
        }
        guideDialog.showDefault();
    }

    private void playSentenceAudio() {
        mediaUrl = taskDetail.getMediaUrl();
        // With no media URL nothing plays and no loading indicator is shown.
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        PlayManager.getInstance().playWithStartTime(sentenceAudioId, mediaUrl);
        // The indicator is hidden when this source reports status 1 or 6.
        showLoading();
    }

    private void playExtendAudio() {
        String audioUrl = taskDetail.getExtendMediaUrl();
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        PlayManager.getInstance().playWithStartTime(extendMediaId, audioUrl);
    }

    private void stopGuideAnimation() {
        // Resets to the first frame before stopping, so the button shows its idle frame.
        if (guideAnimation.isRunning()) {
            guideAnimation.selectDrawable(0);
            guideAnimation.stop();
        }
    }

    private void stopAudioAnimation() {
        if (audioAnimation.isRunning()) {
            audioAnimation.selectDrawable(0);
            audioAnimation.stop();
        }
    }

    private void highlightWordItem(int position) {
        // The position reported by the adapter indexes into wordItems, and only that row is
        // refreshed.
        wordItems.get(position).setAudioPlay(true);
        wordsAdapter.refreshItem(position);
    }

    /**
     * Clears every word highlight and both button animations before the next playback starts.
     */
    private void resetPlayState() {
        stopAudioAnimation();
        stopGuideAnimation();
        for (int i = 0; i < wordItems.size(); i++) {
            wordItems.get(i).setAudioPlay(false);
        }
        wordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_play_iv:
                // ClickThrottle2 drops rapid repeated taps.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                playSentenceAudio();
                break;
            case R.id.audio_play_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // Clears highlights and the guide animation before the extension media plays.
                resetPlayState();
                playExtendAudio();
                break;
        }
    }

    /**
     * Callbacks for the extension audio end the task on status 2, 3, 4 or 6. For other sources,
     * status 1 starts the matching button animation and status 2, 3 or 4 resets the play state.
     * Status 6 hides the loading indicator and offers a retry dialog for the sentence and
     * extension media only; word audio gets no dialog.
     */
    private PlayStateListener playListener = new PlayStateListener() {
        @Override
        public void onStateChanged(final long sourceId, String sourceUrl, int status) {
            // root_view is null once the bindings are cleared, so late callbacks do nothing.
            if (root_view == null) {
                return;
            }

            // 流程结束判断
            if (sourceId == extendAudioId) {
                if ((status == 4 || status == 6 || status == 2 || status == 3) && nextListener != null) {
                    reportResult();
                    nextListener.onNext("SentenceFragment", taskDetail.getId(), taskDetail.getSort());
                }
                return;
            }

            Log.d("SentenceFragment", "onPLayStatusChange: " + status);
            if (status == 1) {
                if (sourceId == sentenceAudioId) {
                    hideLoading();
                    guideAnimation.start();
                } else if (sourceId == extendMediaId) {
                    audioAnimation.start();
                }
                return;
            }

            if (status == 4 || status == 3 || status == 2) {
                resetPlayState();
                return;
            }

            if (status == 6) {
                hideLoading();
                if (sourceId == sentenceAudioId || sourceId == extendMediaId) {
                    MediaFailDialog.showWithPassOption(activity, true)
                            .setActionListener(new MediaFailDialog.ActionListener() {
                                @Override
                                public void onRetry() {
                                    // sourceId is final so this retry can replay the same source
                                    // that reported status 6.
                                    if (sourceId == sentenceAudioId) {
                                        playSentenceAudio();
                                    } else if (sourceId == extendMediaId) {
                                        playExtendAudio();
                                    }
                                }

                                @Override
                                public void onExit() {
                                }
                            });
                }
            }
        }
    };

    // 每道题只记录第一次作答
    private void recordWordState(int questionIndex, boolean isRight) {
        // Because questionIndex is one past the active blank, the first blank is stored under key
        // 1, the second under key 2, and so on.
        if (wordStates.containsKey(questionIndex)) {
            return;
        }
        wordStates.put(questionIndex, isRight);
    }

    /**
     * allRight is true when every recorded first answer was right. For example, states {1: true,
     * 2: false} give clickCount 2 and rightCount 1, so 0 is submitted. An empty map gives 0 == 0
     * and submits 1.
     */
    private void reportResult() {
        int clickCount = 0;
        int rightCount = 0;
        Map<Integer, Boolean> wordStatesMap = wordStates;
        for (Map.Entry<Integer, Boolean> entry : wordStatesMap.entrySet()) {
            clickCount++;
            boolean isRight = entry.getValue();
            if (isRight) {
                rightCount++;
            }
        }
        boolean allRight = (clickCount == rightCount);
        if (activity == null) {
            return;
        }
        // The 1 and the 0/1 flag are passed together with the task id, which must be non-null for
        // longValue.
        if (((PlayActivity)activity).getPlayHelper() != null && taskDetail != null) {
            ((PlayActivity)activity).getPlayHelper().submitResult(1,  allRight ? 1 : 0, taskDetail.getId().longValue());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PlayManager.getInstance().removeListener(playListener);
    }
}
