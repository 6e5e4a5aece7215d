/*
 * Shows one pager page for a course item: a picture, a lyric-style text and its audio, played
 * through the shared PlayManager singleton. onCreate reads the index and bean from the arguments.
 * onViewCreated registers the play listener, styles the text, creates the popups, loads the image
 * and parses the lyrics into a KtvLrcHelper. Playback starts from initView for the first page, or
 * later when setUserVisibleHint reports the page visible. The listener drops events for other ids
 * or URLs; in the status-4 branch it either hands off to the OnScrollNextListener or highlights
 * keywords that open a word popup when tapped.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.helper.popup.KtvLrcHelper;
import com.cyrabex.hexiaoyu.helper.popup.WordsPacketPopupHelper;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.LrcData;
import com.cyrabex.hexiaoyu.model.data.StrIndexData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.BasePlayFragment;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.ui.view.textview.UnderlinelessClickableSpan;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.LrcParser;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 听读
 */
public class ListenReadFragment extends BasePlayFragment implements View.OnClickListener {

    private String TAG = "ListenReadFragment";
    @BindView(R.id.picture_iv)
    ImageView picture_iv;
    @BindView(R.id.words_tv)
    KTVTextView words_tv;
    @BindView(R.id.hand_iv)
    ImageView hand_iv;
    @BindView(R.id.replay_tv)
    TextView replay_tv;
    @BindView(R.id.next_style_iv)
    ImageView next_style_iv;

    @BindView(R.id.root_view)
    View root_view;
    private WordsPacketPopupHelper wordClickHelper;// 单词详情弹窗
    private SuccessPopup mediaHelper;

    /**
     * Falls back to -1 when the "index" argument is absent; it is also the position passed to
     * OnScrollNextListener.
     */
    private int pageIndex;

    /**
     * Carries the posted scroll and the delayed highlight; removeCallbacks clears both at once.
     */
    private Handler handler = new Handler();

    private AnimatorSet handAnimatorSet;

    /**
     * Loaded from PreferenceHelper in refreshNextStyle, then toggled and saved back in onClick.
     */
    private boolean autoSwitchMode = false;

    /**
     * Set true only in the status-4 branch of the play listener and false in the 1 and 6 branches;
     * onClick reads it.
     */
    private boolean isMediaPlaying = false;
    private CourseTaskDetailExtBean courseTaskDetail;


    /**
     * Created in parseLyrics, so it stays null when the bean was missing.
     */
    private KtvLrcHelper lyricController;

    private List<StrIndexData> keywords = null;
    /**
     * Read in applyTextStyle; showLyricText uses it to choose the indent.
     */
    private String align;
    private String lyricText;

    /**
     * 缓存查过的关键词
     */
    private Map<String, List<StrIndexData>> keywordCache = new HashMap<>();

    /**
     * highlighted text
     */
    private SpannableString highlightedText = null;

    private OnScrollNextListener scrollNextListener;


    /**
     * align and textSize are kept as strings and read in applyTextStyle, while index and the bean
     * are read in onCreate.
     */
    public static ListenReadFragment newInstance(int index, CourseTaskDetailExtBean courseTaskDetailExtBean, String align, String textSize) {
        ListenReadFragment fragment = new ListenReadFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putSerializable("CourseTaskDetailExtBean", courseTaskDetailExtBean);
        args.putString("align", align);
        args.putString("textSize", textSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("index", -1);
            courseTaskDetail = (CourseTaskDetailExtBean) getArguments().getSerializable("CourseTaskDetailExtBean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_listen_read;
    }


    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        setupPictureView();
        // Only page 0 starts itself here, and only while lastScrollPosition is 0; other pages
        // start from setUserVisibleHint.
        if (pageIndex == 0 && ViewPagerPlayFragemnt.lastScrollPosition == 0) {
            play();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated,index=" + pageIndex);
        // Registered here and removed in onDestroyView, so events arrive only while the view
        // exists.
        PlayManager.getInstance().addListener(playStatusListener);
        // Must run before bindData, because showLyricText reads align to decide on the indent.
        applyTextStyle();
        initPresenters();
        bindData();
    }

    private void initPresenters() {
        wordClickHelper = new WordsPacketPopupHelper((QLActivity) getActivity(), root_view);
        mediaHelper = new SuccessPopup(getActivity(), root_view);
    }

    /**
     * Unknown align falls to left and unknown size to 20; for example, "big" with "right" gives 40
     * sp text on the right.
     */
    private void applyTextStyle() {
        if (getArguments() == null) {
            return;
        }
        align = getArguments().getString("align");
        String textSize = getArguments().getString("textSize");
        if (TextUtils.equals("center", align)) {
            words_tv.setGravity(Gravity.CENTER);
        } else if (TextUtils.equals("right", align)) {
            words_tv.setGravity(Gravity.RIGHT);
        } else {
            words_tv.setGravity(Gravity.LEFT);
        }
        if (TextUtils.equals("big", textSize)) {
            words_tv.setTextSize(40);
        } else if (TextUtils.equals("middle", textSize)) {
            words_tv.setTextSize(30);
        } else {
            words_tv.setTextSize(20);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isPrepared false returns before lyricController or any view is touched.
        if (!isPrepared) {
            return;
        }


        if (!isVisibleToUser) {
            hideHandAnimation();
            removeCallbacks();
            lyricController.stop();
            // Replaces the text with the plain string, which drops the highlight spans;
            // highlightedText stays cached for reuse.
            showLyricText();
        } else {
            Log.d(TAG, "setUserVisibleHint,isVisibleToUser:" + isVisibleToUser + " mPageIndex:" + pageIndex);
            refreshNextStyle();
            play();
        }
    }


    private void setupPictureView() {
        // Sets the picture height in pixels to the screen width.
        picture_iv.getLayoutParams().height = ScreenUtil.getScreenWidth(context);
        replay_tv.setOnClickListener(this);

        refreshNextStyle();
    }

    private void refreshNextStyle() {
        autoSwitchMode = PreferenceHelper.getInstance(context).getBoolean(PreferenceHelper.autoScrollNextKey, false);
        if (next_style_iv != null) {
            if (autoSwitchMode) {
                next_style_iv.setImageResource(R.mipmap.ic_auto_next);
            } else {
                next_style_iv.setImageResource(R.mipmap.ic_hand_next);
            }
            // The click listener is reattached on each refresh; onClick handles the toggle.
            next_style_iv.setOnClickListener(this);
        }
    }


    private void bindData() {
        // Without a bean no image loads, no lyrics are parsed and lyricController stays null.
        if (courseTaskDetail == null) {
            Log.d(TAG, "setData: 没有数据");
            return;
        }
        String picUrl = courseTaskDetail.getPicUrl();
        ImageLoader2.loadImage(picture_iv, picUrl);
        parseLyrics();
    }

    private void parseLyrics() {
        LrcParser lrcParser = new LrcParser();
        List<LrcData> data = lrcParser.parse(courseTaskDetail.getExtendContent(), true);
        // getText is read after parse, so it returns the plain text of the lyrics just parsed.
        lyricText = lrcParser.getText();
        showLyricText();
        lyricController = new KtvLrcHelper(words_tv, data);
    }


    private void showLyricText() {
        if (TextUtils.isEmpty(lyricText)) {
            return;
        }

        // 左对齐时首行缩进两个全角空格
        String left = "\u3000\u3000";
        if (TextUtils.equals("left", align) || TextUtils.isEmpty(align)) {
            left = left + lyricText;
            words_tv.setText(left);
        } else {
            words_tv.setText(lyricText);
        }
    }


    public void play() {
        Log.d(TAG, "play: " + pageIndex);
        // An empty URL returns before the loading view shows; the bean id sent here is what the
        // listener matches as startTime.
        String mediaUrl = courseTaskDetail.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        showLoading();
        PlayManager.getInstance().playWithStartTime(courseTaskDetail.getId(), mediaUrl);
    }


    private void highlightKeywords() {

        if (courseTaskDetail == null || courseTaskDetail.getCourseTaskDetailExtraExtList() == null) {
            return;
        }
        if (words_tv == null) {
            return;
        }
        // The text is read from the view, so it includes the indent that showLyricText added.
        final String fullText = words_tv.getText().toString();

        // Built only on the first call; later calls reuse the same spans even if the text has
        // changed since.
        if (highlightedText == null) {
            highlightedText = new SpannableString(fullText);
            for (CourseTaskDetailExtBean extBean : courseTaskDetail.getCourseTaskDetailExtraExtList()) {
                final String keyword = extBean.getContent();
                List<StrIndexData> indices;


                if (!keywordCache.containsKey(keyword)) {
                    indices = new ArrayList<>();
                    findKeywordIndices(fullText, keyword, indices, 0);
                    keywordCache.put(keyword, indices);
                } else {
                    indices = keywordCache.get(keyword);
                }
                for (StrIndexData strIndex : indices) {
                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(R.color.color_ffe156));
                    UnderlinelessClickableSpan clickSpan = new UnderlinelessClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Each span captures its own loop bean, so tapping a word opens the
                            // popup for that keyword.
                            wordClickHelper.show(extBean);
                        }
                    };

                    // StrIndexData ends are inclusive, so +1 makes the exclusive span end; a
                    // keyword of three characters at 5 is (5,7) and spans 5 to 8.
                    highlightedText.setSpan(backgroundColorSpan, strIndex.getStart(), strIndex.getEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlightedText.setSpan(clickSpan, strIndex.getStart(), strIndex.getEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        words_tv.setText(highlightedText);
        // Taps reach a ClickableSpan only when LinkMovementMethod is set.
        words_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 递归获取关键词索引
     */
    private void findKeywordIndices(String fullText, String keyword, List<StrIndexData> indices, int fromIndex) {

        // Each call adds one match and recurses from just past it; matches never overlap. For
        // "abab" and "ab": (0,1), then from 2 (2,3), then 4 stops here. In "aaa", "aa" is found
        // only at 0.
        if (fromIndex >= fullText.length()) {
            return;
        }

        int i = 0;
        // A fromIndex of zero or less searches from the start of the text.
        if (fromIndex <= 0) {
            i = fullText.indexOf(keyword);
        } else {
            i = fullText.indexOf(keyword, fromIndex);
        }
        if (i == -1) {
            return;
        }
        if (i != -1) {
            indices.add(new StrIndexData(i, i + keyword.length() - 1));
            findKeywordIndices(fullText, keyword, indices, i + keyword.length());
        }
    }

    private void startHandAnimation() {

        if (hand_iv.getVisibility() == View.GONE) {
            hand_iv.setVisibility(View.VISIBLE);
        }

        // The hand slides 250 px left; alpha keyframes 1,1,0 hold it opaque for half the cycle,
        // then fade it out in the second half.
        ObjectAnimator translate = ObjectAnimator.ofFloat(hand_iv, View.TRANSLATION_X, 0, -250);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(hand_iv, View.ALPHA, 1, 1, 0);

        translate.setRepeatMode(ObjectAnimator.RESTART);
        translate.setRepeatCount(ObjectAnimator.INFINITE);

        alpha.setRepeatMode(ObjectAnimator.RESTART);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);

        // Cancels the earlier set so only one loop drives the hand.
        if (handAnimatorSet != null) {
            handAnimatorSet.cancel();
        }
        handAnimatorSet = new AnimatorSet();
        handAnimatorSet.playTogether(translate, alpha);
        // The duration applies to both children, so each cycle lasts 1000 ms and repeats without
        // end.
        handAnimatorSet.setDuration(1000);
        handAnimatorSet.start();
    }


    /**
     * 隐藏手势动画
     */
    private void hideHandAnimation() {
        if (hand_iv == null) {
            return;
        }
        // If no animation was ever started, the hand is left as it is.
        if (handAnimatorSet == null) {
            return;
        }
        if (handAnimatorSet.isRunning()) {
            handAnimatorSet.cancel();
        }
        hand_iv.setVisibility(View.GONE);
    }


    private void scrollToNext() {
        // Posting defers the callback, so removeCallbacks can still cancel it if the page is
        // hidden first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scrollNextListener != null) {
                    scrollNextListener.onScrollNext(pageIndex);
                }
            }
        });
    }

    private PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long startTime, String mediaUrl, int playStatus) {
            // Events for other pages share this listener, so both the id and the URL must match
            // this bean.
            if (startTime != courseTaskDetail.getId()) {
                return;
            }
            if (!mediaUrl.equals(courseTaskDetail.getMediaUrl())) {
                return;
            }

            if (playStatus == 1) {
                // Restarts the lyric highlighting and hides the loading view started by play.
                lyricController.restart();
                hideLoading();
                isMediaPlaying = false;
            } else if (playStatus == 4) {
                Log.d(TAG, "onPLayStatusChangeonPLayStatusChange: " + playStatus);
                // Stops and resets the lyrics and shows the hand, then either moves to the next
                // page or adds keyword highlights.
                lyricController.stop();
                lyricController.reset();
                startHandAnimation();
                if (autoSwitchMode) {
                    scrollToNext();
                } else {
                    // The highlight runs 150 ms later through handler, so removeCallbacks can
                    // cancel it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            highlightKeywords();
                        }
                    }, 150);
                }

                isMediaPlaying = true;
            } else if (playStatus == 6) {

                Log.d(TAG, "onPLayStatusChange, 媒体加载失败");
                hideLoading();
                isMediaPlaying = false;
                // Retry calls play again; exit asks the listener to move on from this page.
                MediaFailDialog.show(context).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        play();
                    }

                    @Override
                    public void onExit() {
                        if (scrollNextListener != null) {
                            scrollNextListener.onScrollNext(pageIndex);
                        }
                    }
                });
            }
        }
    };


    private void removeCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // lyricController must be non-null here, which needs bindData to have parsed lyrics.
        lyricController.stop();
        if (handAnimatorSet != null) {
            handAnimatorSet.cancel();
        }
        PlayManager.getInstance().removeListener(playStatusListener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy,index=" + pageIndex);
        // Pauses only when the shared player holds this page's id, so destroying an off-screen
        // page leaves another page's audio playing.
        if (PlayManager.getInstance().isPlaying()) {
            if (PlayManager.getInstance().getStartTime() == courseTaskDetail.getId()) {
                PlayManager.getInstance().pause();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replay_tv:
                // Restores plain text and cancels pending scroll or highlight before playing
                // again.
                showLyricText();
                removeCallbacks();
                play();
                trackPlayEvent("listenAndReadRepeat");
                break;
            case R.id.next_style_iv:
                // Returns early when ClickThrottle2.isFastClick reports true.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                autoSwitchMode = !autoSwitchMode;
                if (autoSwitchMode) {
                    next_style_iv.setImageResource(R.mipmap.ic_auto_next);
                    ToastUtils.showText("当前为自动切换模式");
                } else {
                    next_style_iv.setImageResource(R.mipmap.ic_hand_next);
                    ToastUtils.showText("当前为手动切换模式");
                }
                // Once the status-4 branch has run, toggling in either direction moves to the next
                // page at once.
                if (isMediaPlaying) {
                    scrollToNext();
                }
                // Saved so pages that call refreshNextStyle later start in the same mode.
                PreferenceHelper.getInstance(context).putBoolean(PreferenceHelper.autoScrollNextKey, autoSwitchMode);
                break;
        }
    }


    /**
     * position is the pageIndex of the page asking to move on.
     */
    public interface OnScrollNextListener {
        void onScrollNext(int position);
    }

    public void setOnSrcollNextListener(OnScrollNextListener listener) {
        this.scrollNextListener = listener;
    }


}
