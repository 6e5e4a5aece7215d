/*
 * Runs a word-completion exercise in which each question is a two-part word shown on a train car,
 * and the user fills the blank part or parts by tapping a shuffled two-column grid. initView
 * builds the views, then parseWordData reads the questions and distractor items from the task's
 * JSON. It then builds one car and one empty star per question and starts the train; bindCar
 * rebinds the shared per-car fields (the word views, voice icons, audio URLs) to the current car.
 * A correct tap fills the first open slot and shows a popup, and dismissing that popup lights a
 * star and moves to the next car; after the last car the result dialog appears, and its dismissal
 * reports the tally and calls nextListener. Guide and word audio go through PlayManager, whose
 * state callback drives the animations. A looping background MediaPlayer follows onPause, onResume
 * and onDestroyView.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.helper.popup.WordsOkSuccessPopup;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.WordData;
import com.cyrabex.hexiaoyu.model.data.WordItemData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.WordsGridAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.textview.ScaleWordTextView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterTestFragment extends NextFragment implements View.OnClickListener {

    @BindView(R.id.root_view)
    View root_view;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.guide_play_iv)
    ImageView guide_play_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.starts_layout)
    LinearLayout starts_layout;
    @BindView(R.id.train_hsv)
    HorizontalScrollView train_hsv;
    @BindView(R.id.train_ll)
    LinearLayout train_ll;
    @BindView(R.id.train_head_ll)
    View train_head_ll;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.bg_iv)
    ImageView bg_iv;

    /**
     * Read from the arguments in onCreate; its extend and extendContent JSON supply the questions
     * and distractors, getContent the title, getMediaUrl the guide audio, and getId/getSort the
     * values passed to nextListener and reportResult.
     */
    private CourseTaskDetailPoBean taskBean;
    private int progress;//进度，非必须

    private String mediaUrl;
    //引导语
    private AnimationDrawable guideAnim;

    //多个单词
    private List<WordData> wordDataList = new ArrayList<>();
    private List<WordItemData> wordItemList = new ArrayList<>();

    /**
     * Index into wordDataList of the car being answered, also the star lit on completion; only
     * moveToNextCar advances it.
     */
    private int currentIndex;
    /**
     * Total distance in pixels that train_ll has already been shifted left; each moveTrain
     * animates from -scrollOffset to -(scrollOffset + trans) and then adds trans, so the moves
     * chain without jumps.
     */
    private float scrollOffset;

    private AnimationDrawable leftVoiceAnim;
    ImageView leftVoiceIv;
    private AnimationDrawable rightVoiceAnim;
    ImageView rightVoiceIv;

    /**
     * Filled by parseWordData with the first part of every question whose two parts are both
     * blank; it is given to the grid for two-blank cars, and each word is removed once placed on a
     * left slot.
     */
    private List<String> checkedWords = new ArrayList<>();//选中单词(需要提前填充)
    /**
     * Maps a question's first part to its second part, or to "" for one-part questions; after a
     * left slot is filled it picks the part to highlight for the right slot.
     */
    private Map<String, String> wordPairs = new HashMap<>();//选中单词的搭配提示
    /**
     * Audio for the current car's parts, reset to null by bindCar; a voice icon is shown and
     * playable only when its URL is non-empty.
     */
    private String leftAudioUrl, rightAudioUrl;
    View leftWordFl, rightWordFl;
    ScaleWordTextView leftWordView, rightWordView;

    //单词选择对错，1错，0正确
    private Map<String, Integer> wordStates = new HashMap<>();

    LottieAnimationView leftWordLv, rightWordLv;
    private WordsGridAdapter wordsAdapter;

    /**
     * Created when the fragment is constructed; it runs the delayed guide playback and popups, and
     * both callbacks bail out if the activity is finishing.
     */
    private Handler handler = new Handler();
    private WordsOkSuccessPopup wordPopup;
    private SuccessPopup resultDialog;
    /**
     * These ids are passed to PlayManager so the listener can tell the audio sources apart; only
     * guideAudioId gets loading, guide-animation and error handling.
     */
    private long guideAudioId = 109;
    private long wordAudioId = 110;
    private long wordSelectId = 111;

    //放音频-回调
    private PlayStateListener playStatusListener = new PlayStateListener() {

        @Override
        public void onStateChanged(long audioId, String audioUrl, int status) {
            // unbind nulls root_view, so callbacks that arrive after the bindings are cleared
            // touch no views.
            if (root_view == null) {
                return;
            }
            Log.d("CharacterTestFragment", "onPLayStatusChange: " + status);
            // Status 1 for the guide hides loading and animates the guide icon; 2, 3 and 4 from
            // any source stop all animations; 6 for the guide offers a retry dialog.
            if (status == 1) {
                if (audioId == guideAudioId) {
                    hideLoading();
                    guideAnim.start();
                }
            } else if (status == 4 || status == 3 || status == 2) {
                stopAllAnims();
            } else if (status == 6 && audioId == guideAudioId) {//播放错误，就提示
                hideLoading();
                // Retry replays the guide through playMedia; exit does nothing.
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

    /**
     * Background-music player; it is set to null after release, when the activity finishes in
     * onPause or when the result dialog is dismissed, so later release paths skip it.
     */
    MediaPlayer mediaPlayer;
    /** Set while onPause has the music paused, so onResume plays it on. */
    private boolean musicPaused;

    /**
     * Stores the task and a 0–100 progress in the arguments so onCreate can read them back after
     * the fragment is recreated.
     */
    public static CharacterTestFragment newInstance(final CourseTaskDetailPoBean taskBean, @IntRange(from = 0, to = 100) int progress) {
        CharacterTestFragment characterTestFragment = new CharacterTestFragment();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", taskBean);
        args.putInt("progress", progress);
        characterTestFragment.setArguments(args);
        return characterTestFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_character_test;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance writes these arguments; a missing progress defaults to 0.
        if (getArguments() != null) {
            taskBean = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState, View root) {
        // Both layout adjustments run only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fixActivityLayout();
            applyStatusBarMargin();
        }

        this.topbarview.setProgress(progress);

        // The popups and, inside setupViews, the grid adapter must exist before setListeners
        // attaches callbacks to them and parseWordData fills the adapter.
        wordPopup = new WordsOkSuccessPopup(activity, root_view);
        resultDialog = new SuccessPopup(activity, root_view);
        setupViews();
        setListeners();
        parseWordData();
        // Registered here and removed in onDestroyView.
        PlayManager.getInstance().addListener(playStatusListener);
        initBgMusic();
    }

    public void fixActivityLayout() {
        // The cast assumes the host is a PlayActivity; the null check only covers a detached
        // fragment.
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    private void applyStatusBarMargin() {
        // Moves the top bar below the status bar; if its params are not RelativeLayout params, the
        // cast exception is caught and the margin stays.
        int height = ScreenUtil.getStatusBarHeight(activity);
        if (height > 0) {
            try {
                ((RelativeLayout.LayoutParams) topbarview.getLayoutParams()).topMargin = height;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupViews() {

        // The background is decoded at screen size and kept out of both the memory and disk
        // caches.
        Glide.with(this).load(R.mipmap.bg_character_test).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity)).into(bg_iv);
        // Consuming every touch stops manual scrolling, so the train moves only through
        // moveTrain's translation.
        train_hsv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        title_tv.setText(taskBean.getContent());
        // The guide icon's background must be an AnimationDrawable, or this cast throws.
        guideAnim = (AnimationDrawable) guide_play_iv.getBackground();

        recyclerview.setLayoutManager(new GridLayoutManager(activity, 2));
        wordsAdapter = new WordsGridAdapter(activity);
        recyclerview.setAdapter(wordsAdapter);
    }

    private void setListeners() {
        guide_play_iv.setOnClickListener(this);
        wordsAdapter.setOnItemClickListener(new WordsGridAdapter.WordClickListener() {
            @Override
            public void onClick(View v, int position, boolean isClickChecked, WordItemData wordItem) {
                // When isClickChecked is true, the word goes into the first slot still showing the
                // placeholder text, left before right; otherwise the current car is recorded as
                // wrong.
                String checkWord = wordItem.getWord();

                if (leftWordView != null && rightWordView != null) {
                    if (isClickChecked) {
                        //已经选择内容不能再次输入
                        if (TextUtils.equals("  \uff1f", leftWordView.getText())) {
                            //添加到左侧
                            leftWordView.setSelecting(false);
                            // The left slot is being filled: the word is shown, the voice icon
                            // appears if there is left audio, and the slot's animation plays.
                            leftWordView.setText(checkWord);
                            if (!TextUtils.isEmpty(leftAudioUrl)) {
                                leftVoiceIv.setVisibility(View.VISIBLE);
                            }

                            leftWordFl.setBackgroundResource(R.drawable.bg_rect_white_radius_12);
                            ViewAnimations.playLottieAndHide(leftWordLv);
                            // An empty right text means the right part is open too, so wordPairs
                            // decides the next step: no pair means a one-part word, whose popup
                            // shows at once; otherwise the pair is highlighted for the right slot.
                            if (TextUtils.isEmpty(rightWordView.getText())) {
                                //右侧为空时，查找搭配提示
                                String hint = wordPairs.get(checkWord);
                                if (TextUtils.isEmpty(hint)) {
                                    //直接显示
                                    playWordDelayed(checkWord);
                                } else {
                                    //需要补全
                                    rightWordView.setSelecting(true);
                                    showWordHint(hint);
                                }
                            } else {
                                // The right part was given by bindCar, so the whole word is left +
                                // right, e.g. "a" tapped with right "b" gives "ab".
                                String word = checkWord + rightWordView.getText().toString();
                                playWordDelayed(word);
                            }
                            // Placed words leave checkedWords, so later two-blank cars no longer
                            // offer them.
                            checkedWords.remove(checkWord);
                        } else if (TextUtils.equals("  \uff1f", rightWordView.getText())) {
                            //添加到右侧
                            if (!TextUtils.isEmpty(rightAudioUrl)) {
                                rightVoiceIv.setVisibility(View.VISIBLE);
                            }
                            rightWordFl.setBackgroundResource(R.drawable.bg_rect_white_radius_12);
                            rightWordView.setSelecting(false);
                            rightWordView.setText(checkWord);
                            ViewAnimations.playLottieAndHide(rightWordLv);
                            // The right slot is always filled last, so the completed word is the
                            // left text followed by the tapped word.
                            String word = leftWordView.getText().toString() + checkWord;
                            playWordDelayed(word);
                        }
                    } else {
                        //选错
                        if (leftWordView != null && rightWordView != null) {
                            //记录错误
                            String recordKey = leftWordView.hashCode() + "" + rightWordView.hashCode();
                            // Uses the same key as bindCar, so a wrong tap turns this car's 0 into
                            // 1; repeated wrong taps keep one entry.
                            wordStates.put(recordKey, 1);
                        }
                    }
                }
            }

            @Override
            public void onAudioClick(View v, String audioUrl, int position) {
                // Plays the tapped item's audio under wordSelectId and flags that item as playing;
                // position indexes wordItemList, which is the list handed to the adapter.
                stopAllAnims();
                PlayManager.getInstance().playWithStartTime(wordSelectId, audioUrl);
                playWordAt(position);
            }
        });
        // Dismissing the popup after a completed word is what drives progress to the next car.
        wordPopup.setOnDismissListener(new WordsOkSuccessPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                lightStar(currentIndex);
                moveToNextCar();
            }
        });
        resultDialog.setOnDismissListener(new SuccessPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                // Ends the exercise: music is released, and the result is reported and
                // nextListener called only when a listener is set.
                releaseMusic();
                mediaPlayer = null;
                if (nextListener!=null){
                    reportResult();//反馈结果
                    nextListener.onNext("CharacterTestFragment",taskBean.getId(),taskBean.getSort());
                }
            }
        });
    }

    private void parseWordData() {
        //读题目
        String extend = taskBean.getExtend();
        try {
            wordDataList.clear();
            JSONArray jsArr = new JSONArray(extend);

            for (int i = 0; i < jsArr.length(); i++) {
                JSONObject jsObj = jsArr.getJSONObject(i);
                WordData data = JsonUtil.getInstance().fromJson(jsObj.toString(), WordData.class);
                wordDataList.add(data);

                // Exactly two checked parts marks a two-blank question, whose first part becomes a
                // grid choice to highlight.
                if (data.getCheckedNames().size() == 2) {
                    String word = data.getContentArray().get(0);
                    checkedWords.add(word);
                }

                // Pairs content[0] with content[1]; for example, ["x","y"] maps "x" to "y", while
                // a single-part ["x"] maps "x" to "".
                if (data.getContentArray().size() >= 2) {
                    wordPairs.put(data.getContentArray().get(0), data.getContentArray().get(1));
                } else {
                    wordPairs.put(data.getContentArray().get(0), "");
                }
            }

            wordItemList.clear();
            for (WordData wordData : wordDataList) {
                // Each checked part becomes a grid item, using the audio at the same index or ""
                // if the audio array is shorter; e.g. content ["x","y"], checked [1], audio ["a0"]
                // gives item ("y", "").
                for (Integer checkedIndex : wordData.getCheckedNames()) {
                    String word = wordData.getContentArray().get(checkedIndex);
                    if (checkedIndex < wordData.getAudioArray().size()) {
                        String audio = wordData.getAudioArray().get(checkedIndex);
                        wordItemList.add(new WordItemData(word, audio));
                    } else {
                        wordItemList.add(new WordItemData(word, ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //干扰项
        try {
            // Each entry of extendContent adds a distractor from its content and audio; only
            // JSONException is caught here.
            String extendContent = taskBean.getExtendContent();
            if (!TextUtils.isEmpty(extendContent)){
                JSONArray jsArr = new JSONArray(extendContent);
                for (int i = 0; i < jsArr.length(); i++) {
                    String item = jsArr.get(i).toString();
                    WordData data = JsonUtil.getInstance().fromJson(item, WordData.class);
                    wordItemList.add(new WordItemData(data.getContent(), data.getAudio()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //五角星
        addStarViews(wordDataList.size());
        //列车
        buildTrainCars();

        // Shuffling after the distractors are added mixes them with the correct parts before the
        // grid shows them.
        Collections.shuffle(wordItemList);
        wordsAdapter.setItems(wordItemList);
    }

    private void addStarViews(int size) {
        // Stars are 23dp squares with an 8-pixel left margin, one per question, so star i matches
        // car index i.
        int radius = ScreenUtil.dpToPx(getContext(), 23.0F);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundResource(R.mipmap.ic_empty_star);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(radius, radius);
            layoutParams.leftMargin = 8;
            starts_layout.addView(imageView, layoutParams);
        }
    }

    private void lightStar(int position) {
        // Stars were added in question order, so position equals currentIndex.
        ImageView img = (ImageView) starts_layout.getChildAt(position);
        img.setImageResource(R.mipmap.ic_full_star_s); // 亮星
        ViewAnimations.zoomIn(img, 200);
    }

    private void buildTrainCars() {
        // One car per question with blanked texts; the train starts only after all cars exist,
        // because bindCar looks cars up by index.
        for (int i = 0; i < wordDataList.size(); i++) {
            View child = LayoutInflater.from(activity).inflate(R.layout.layout_trian_body, train_ll, false);
            train_ll.addView(child);

            ScaleWordTextView leftText = child.findViewById(R.id.train_left_words);
            leftText.setText("");
            ScaleWordTextView rightText = child.findViewById(R.id.train_right_words);
            rightText.setText("");

            FontUtils.applyLanting(leftText);
            FontUtils.applyLanting(rightText);
        }
        startTrainAnimation();
    }

    private void startTrainAnimation() {
        // The first run covers dp_178 + dp_375 − 50 pixels in 3000ms, and the guide audio starts
        // 2500ms in, before the train stops.
        float runDistance = activity.getResources().getDimension(R.dimen.dp_178) + activity.getResources().getDimension(R.dimen.dp_375) - 50.0F;

        moveTrain(runDistance, 3000);
        bindCar(currentIndex, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                playMedia();
            }
        }, 2500);
    }

    private void moveToNextCar() {
        // The last car finished shows the result dialog instead of moving the train.
        if (currentIndex == wordDataList.size() - 1) {
            resultDialog.showDefault();
            return;
        }
        // Each later car moves the train by dp_307 over 2000ms, and currentIndex is incremented
        // before the new car is bound.
        float runDistance = activity.getResources().getDimension(R.dimen.dp_307);
        moveTrain(runDistance, 2000);

        currentIndex++;
        bindCar(currentIndex, 2000);
    }

    /**
     * The parameter shadows the field of the same name. All per-car fields are rebound to
     * train_ll's child at currentIndex + 1; this car's wordStates entry starts at 0, and the
     * blanks are set up from the number of checked parts.
     */
    private void bindCar(int currentIndex, int durationMs) {
        WordData word = wordDataList.get(currentIndex);
        leftAudioUrl = null;
        rightAudioUrl = null;
        // Only audio indexes 0 and 1 are used; a shorter array leaves the missing side null.
        for (int i = 0; i < word.getAudioArray().size(); i++) {
            if (i == 0) {
                leftAudioUrl = word.getAudioArray().get(0);
            }
            if (i == 1) {
                rightAudioUrl = word.getAudioArray().get(1);
            }
        }

        //补全列车
        View child = train_ll.getChildAt(currentIndex + 1);
        leftWordView = child.findViewById(R.id.train_left_words);
        rightWordView = child.findViewById(R.id.train_right_words);

        leftVoiceIv = child.findViewById(R.id.train_left_voice);
        leftWordFl = child.findViewById(R.id.left_word_fl);
        rightWordFl = child.findViewById(R.id.right_word_fl);
        leftWordFl.setOnClickListener(this);
        rightWordFl.setOnClickListener(this);

        rightVoiceIv = child.findViewById(R.id.train_right_voice);
        leftVoiceAnim = (AnimationDrawable) leftVoiceIv.getBackground();
        rightVoiceAnim = (AnimationDrawable) rightVoiceIv.getBackground();

        // The key joins the two views' hash codes; the click handler rebuilds the same key to mark
        // a wrong answer, and reportResult counts one entry per bound car.
        wordStates.put(leftWordView.hashCode() + "" + rightWordView.hashCode(), 0);
        leftWordLv = child.findViewById(R.id.left_word_lv);
        rightWordLv = child.findViewById(R.id.right_word_lv);
        // Both completion animations render in software mode.
        leftWordLv.setRenderMode(RenderMode.SOFTWARE);
        rightWordLv.setRenderMode(RenderMode.SOFTWARE);

        // Two checked parts: both icons hide, the left slot is opened, and checkedWords is
        // offered. One checked part: only that slot opens, its own part is the single highlighted
        // choice, and the other side shows its given text. Zero or more than two: no slot is
        // opened.
        if (word.getCheckedNames().size() == 2) {
            //两部分都需要补全
            leftVoiceIv.setVisibility(View.GONE);
            rightVoiceIv.setVisibility(View.GONE);
            leftWordView.setSelecting(true);
            setCheckedWords();
        } else if (word.getCheckedNames().size() == 1) {
            if (word.getCheckedNames().get(0) == 0) {
                //只需补全左侧部分
                rightVoiceIv.setVisibility(TextUtils.isEmpty(rightAudioUrl) ? View.GONE : View.VISIBLE);
                leftWordView.setSelecting(true);
                showWordHint(word.getContentArray().get(0));
                if (word.getContentArray().size() >= 2) {
                    rightWordView.setText(word.getContentArray().get(1));
                }
                rightWordView.setSelecting(false);
                rightWordFl.setBackgroundResource(R.drawable.bg_rect_white_radius_12);
            } else {
                //只需补全右边部分
                rightWordView.setSelecting(true);
                showWordHint(word.getContentArray().get(1));
                leftVoiceIv.setVisibility(TextUtils.isEmpty(leftAudioUrl) ? View.GONE : View.VISIBLE);
                leftWordView.setText(word.getContentArray().get(0));
                leftWordView.setSelecting(false);
                leftWordFl.setBackgroundResource(R.drawable.bg_rect_white_radius_12);
            }
        }
        animateWheels(durationMs);
    }

    private void animateWheels(int durationMs) {
        // Whole seconds minus one is passed with a 1000ms step: 3000ms gives 2 and 2000ms gives 1.
        int duration = durationMs / 1000;

        // The wheels of the car at currentIndex and the car after it are spun.
        View currentChild = train_ll.getChildAt(currentIndex);
        ImageView wheel1 = currentChild.findViewById(R.id.train_wheel_1);
        ImageView wheel2 = currentChild.findViewById(R.id.train_wheel_2);
        ViewAnimations.spinCounterClockwise(wheel1, 1000, duration - 1);
        ViewAnimations.spinCounterClockwise(wheel2, 1000, duration - 1);

        //补全列车
        View child = train_ll.getChildAt(currentIndex + 1);
        ImageView wheelNew1 = child.findViewById(R.id.train_wheel_1);
        ImageView wheelNew2 = child.findViewById(R.id.train_wheel_2);
        ViewAnimations.spinCounterClockwise(wheelNew1, 1000, duration - 1);
        ViewAnimations.spinCounterClockwise(wheelNew2, 1000, duration - 1);
    }

    /**
     * 延时显示单词弹窗
     * @param word 单词内容
     */
    private void playWordDelayed(final String word) {
        // The popup appears 800ms after the word is completed and is skipped if the activity is
        // finishing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                wordPopup.showMessage(word);
            }
        }, 800);
    }

    private void setCheckedWords() {
        // The adapter receives the checkedWords list itself, not a copy made here.
        wordsAdapter.setSelectedWords(checkedWords);
    }

    private void showWordHint(String word) {
        // Replaces the adapter's selection with one highlighted word.
        List<String> words = new ArrayList<>();
        words.add(word);
        wordsAdapter.setSelectedWords(words);
    }

    private void playMedia() {
        // With no media URL nothing plays and no loading indicator shows; otherwise the listener
        // hides it on guide status 1 or 6.
        mediaUrl = taskBean.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        PlayManager.getInstance().playWithStartTime(guideAudioId, mediaUrl);
        showLoading();
    }

    private void stopGuideAnim() {
        if (guideAnim.isRunning()) {
            // Resets to the first frame before stopping, so the icon rests on its idle frame; the
            // same pattern is used for both voice icons below.
            guideAnim.selectDrawable(0);
            guideAnim.stop();
        }
    }

    private void stopAllAnims() {
        stopGuideAnim();

        if (leftVoiceAnim != null && leftVoiceAnim.isRunning()) {
            leftVoiceAnim.selectDrawable(0);
            leftVoiceAnim.stop();
        }

        if (rightVoiceAnim != null && rightVoiceAnim.isRunning()) {
            rightVoiceAnim.selectDrawable(0);
            rightVoiceAnim.stop();
        }

        //清除所有动画
        for (int i = 0; i < wordItemList.size(); i++) {
            wordItemList.get(i).setAudioPlay(false);
        }
        wordsAdapter.notifyDataSetChanged();
    }

    private void playWordAt(final int position) {
        //标记播放状态
        wordItemList.get(position).setAudioPlay(true);
        wordsAdapter.refreshItem(position);
    }

    private void moveTrain(float trans, int durationMs) {
        // scrollOffset is updated at once, but the grid stays unselectable until the animation's
        // duration has passed, via a post on train_ll.
        ObjectAnimator animator = ObjectAnimator.ofFloat(train_ll, "translationX", -scrollOffset, -(scrollOffset + trans));
        animator.setDuration(durationMs);
        animator.start();
        scrollOffset += trans;
        wordsAdapter.setSelectable(false);
        train_ll.postDelayed(new Runnable() {
            @Override
            public void run() {
                wordsAdapter.setSelectable(true);
            }
        }, durationMs);
    }


    //背景音乐
    private void initBgMusic() {
        /**
         * 构造一个MediaPlayer
         */
        try {
            // The asset descriptor is closed once its range is handed to the player; looping
            // playback starts from the prepared callback, and any setup failure is caught and
            // printed.
            AssetManager am = activity.getAssets();
            final AssetFileDescriptor fileDescriptor = am.openFd("audio/bg_music_words.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepareAsync();//prepare之后自动播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseMusic() {
        // Errors from stop or release are swallowed; the field is not cleared here, so callers set
        // it to null.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The left and right slots play audio only when their voice icon is visible and the URL is
        // set, stopping other animations first.
        switch (v.getId()) {
            case R.id.guide_play_iv:
                // Fast repeated taps on the guide are ignored.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                stopAllAnims();
                playMedia();
                trackPlayEvent("characterTestTaskPlay");
                break;
            case R.id.left_word_fl:
                if (leftVoiceIv.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(leftAudioUrl)) {
                    stopAllAnims();
                    PlayManager.getInstance().playWithStartTime(wordAudioId, leftAudioUrl);
                    if (leftVoiceAnim != null) leftVoiceAnim.start();
                }
                break;
            case R.id.right_word_fl:
                if (rightVoiceIv.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(rightAudioUrl)) {
                    stopAllAnims();
                    PlayManager.getInstance().playWithStartTime(wordAudioId, rightAudioUrl);
                    if (rightVoiceAnim != null) rightVoiceAnim.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only music that onPause itself paused.
        if (musicPaused && mediaPlayer != null) {
            musicPaused = false;
            mediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is nulled when the activity finishes, so onDestroyView does not release the
        // player a second time. Otherwise the music only pauses until onResume.
        if (activity.isFinishing() && mediaPlayer != null) {
            mediaPlayer.pause();
            releaseMusic();
            mediaPlayer = null;
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            musicPaused = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed so later PlayManager callbacks do not reach this fragment; music
        // is released if no earlier path did so.
        PlayManager.getInstance().removeListener(playStatusListener);
        if (mediaPlayer != null) {
            releaseMusic();
        }
    }


    //反馈结果
    private void reportResult() {
        // total counts the cars that were bound and correct counts those never marked wrong; e.g.
        // three cars with one wrong give total 3 and correct 2.
        int total = 0;
        int correct = 0;
        for (Map.Entry<String, Integer> e : wordStates.entrySet()) {
            total++;
            if (e.getValue() == 0) {
                correct++;
            }
        }
        // Reporting is skipped without an activity, a play helper or a task.
        if (activity == null || ((PlayActivity) activity).getPlayHelper() == null || taskBean == null) {
            return;
        }
        ((PlayActivity) activity).getPlayHelper().reportTaskResult(total, correct, taskBean.getId());
    }
}
