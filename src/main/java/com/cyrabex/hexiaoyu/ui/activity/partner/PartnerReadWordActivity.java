/*
 * Shows a horizontally swiped list of words passed in the intent and lets the user play each
 * word's audio and record themselves reading the current word. The snap helper reports which card
 * has settled, and onIdle copies that into currentPosition, updates the counter and dims or
 * enables the arrows. RecordView callbacks drive recording: while recording, swiping, arrows, back
 * and item clicks are locked through scrollEnabled and the adapter. A finished recording goes to
 * the speech evaluator, whose score marks the word correct or plays an error sound. Once every
 * word is correct, a success popup ends the screen. applyTheme must run before initListeners,
 * because it creates the adapter and snap helper that initListeners registers on.
 */
package com.cyrabex.hexiaoyu.ui.activity.partner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.CardScaleHelper;
import com.cyrabex.hexiaoyu.helper.SpeechEvaluator;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.data.ChiVoiceScoreData;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameWordBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.partner.PartnerReadWordsAdapter;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大家来读词 界面
 */
public class PartnerReadWordActivity extends QLActivity {

    private static String TAG = "PartnerReadWordActivity";
    /**
     * Timestamp tags for the shared audio player; the completion listener compares against
     * wordAudioId so only a word's own playback clears its play icon, while feedback sounds tagged
     * overallAudioId leave icons alone.
     */
    private static long wordAudioId = 111L;
    private static int overallAudioId = 112;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.root_view)
    View root_view;

    @BindView(R.id.title_rl)
    View title_rl;

    @BindView(R.id.number_tv)
    TextView number_tv;

    @BindView(R.id.left_iv)
    View left_iv;

    @BindView(R.id.right_iv)
    View right_iv;

    @BindView(R.id.record_view)
    RecordView record_view;

    @BindView(R.id.back_iv)
    View back_iv;

    private String currentWord;
    private int currentPosition;
    private List<PartnerGameWordBean> wordList = new ArrayList<PartnerGameWordBean>();
    private PartnerReadWordsAdapter readWordsAdapter;
    private CardScaleHelper snapHelper;
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();
    private boolean scrollEnabled = true;   // 是否可以滑动（录音的过程中不能滑动）
    private SpeechEvaluator speechHelper;

    /**
     * The list is cast to Serializable, so the caller must pass an implementation that is
     * Serializable, such as ArrayList; barrierId is only forwarded to the page-view log.
     */
    public static void start(Context context, long barrierId, List<PartnerGameWordBean> list) {
        Intent intent = new Intent(context, PartnerReadWordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) list);
        bundle.putLong("barrierId", barrierId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wordList.clear();
        // The dataList extra is a precondition: addAll on a null list throws NullPointerException.
        wordList.addAll((List<PartnerGameWordBean>) getIntent().getSerializableExtra("dataList"));
        long barrierId = getIntent().getLongExtra("barrierId", 0);

        // Order matters: applyTheme creates readWordsAdapter and snapHelper, initListeners
        // attaches callbacks to them, and showFirstWord then fills the adapter.
        applyTheme();

        initListeners();

        showFirstWord();

        LogHelper.logPageViewDetails("partnerReadWordPage", "", "", "", "", "" + barrierId);
    }



    /**
     * On API 23 and above the content is drawn under a transparent status bar; applyTheme adds the
     * status bar height as title_rl's top margin so the title is not covered.
     */
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 处理页面主题
     */
    private void applyTheme() {
        FontUtils.applyLanting(number_tv);

        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Returning false while recording blocks user swipes, so the snapped card and
                // currentPosition cannot change under an active recording.
                if (!scrollEnabled) {
                    return false;
                }
                return super.canScrollHorizontally();
            }
        });
        readWordsAdapter = new PartnerReadWordsAdapter();
        recyclerview.setAdapter(readWordsAdapter);

        // 状态栏高度
        ((RelativeLayout.LayoutParams)title_rl.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(this);

        // Attached after the adapter is set; its idle callback is the only place currentPosition
        // is advanced after a move.
        snapHelper = new CardScaleHelper();
        snapHelper.attachToRecyclerView(recyclerview);
    }


    private void initListeners() {

        speechHelper = new SpeechEvaluator(this);
        speechHelper.setResultListener(new SpeechEvaluator.OnResultListener() {
            @Override
            public void onResult(String resultJson, String extra) {
                // Binding fields are nulled on unbind, so a result that arrives after the views
                // are gone exits here before touching them.
                if (root_view==null) {
                    return;
                }

                record_view.hidePopup();

                // An empty result only closes the recording popup and gives no feedback sound.
                if (TextUtils.isEmpty(resultJson)) {
                    return;
                }

                ChiVoiceScoreData scoreData = JsonUtil.getInstance().fromJson(resultJson, ChiVoiceScoreData.class);
                // Scores below 30 count as wrong: an overall of 29 plays the error sound, while 30
                // or more marks the word correct through showResultDialog.
                int score = scoreData.getResult().getOverall();
                if (score < 30) {
                    // 播放不正确的音频
                    audioPlayer.playAssetWithTimestamp(PartnerReadWordActivity.this, overallAudioId, "audio/mindmap_erro.mp3");
                } else {
                    showResultDialog();
                }
            }
        });

        // 拨动完成后跟随跳转
        snapHelper.setOnScrollIdleListener(new CardScaleHelper.OnScrollIdleListener() {
            @Override
            public void onIdle() {
                // Acts only when the settled card differs from currentPosition; the old word's
                // icon is cleared and its audio released before currentPosition is reassigned, so
                // the reset hits the card being left.
                int position = snapHelper.getCurrentPosition();
                Log.d("zss", position + " ---position--- "+ currentPosition);
                if (currentPosition != position) {
                    setWordAudioPlay(currentPosition, false);
                    audioPlayer.release();
                    currentPosition = position;
                    // Numeric addition happens before string concatenation, so position 2 in a
                    // list of 5 shows "3/5".
                    number_tv.setText(position + 1 + "/" + wordList.size());
                    // The first card disables the left arrow and the last card disables the right
                    // one; for any card in between, both are enabled.
                    if (currentPosition == 0) {
                        right_iv.setAlpha(1.0f);
                        right_iv.setEnabled(true);
                        left_iv.setAlpha(0.5f);
                        left_iv.setEnabled(false);
                    } else if (currentPosition == wordList.size() - 1) {
                        right_iv.setAlpha(0.5f);
                        right_iv.setEnabled(false);
                        left_iv.setAlpha(1.0f);
                        left_iv.setEnabled(true);
                    } else {
                        left_iv.setAlpha(1.0f);
                        right_iv.setAlpha(1.0f);
                        left_iv.setEnabled(true);
                        right_iv.setEnabled(true);
                    }
                }
            }
        });

        // 播放单个单词的音频
        readWordsAdapter.setOnItemClickListener(new PartnerReadWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String audio, int position) {
                // Tagged with wordAudioId so the completion listener resets this card's play icon
                // when playback ends.
                audioPlayer.playUrl(wordAudioId, audio);
                setWordAudioPlay(position, true);
            }
        });

        // 播放结束
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            // Feedback sounds share the same player; the timestamp check keeps their completion
            // from touching word icons.
            @Override
            public void onPlayerCompletion() {
                // 单个单词的播放结束
                if (audioPlayer.getTimestamp() == wordAudioId) {
                    resetCurrentAudio();
                }
            }
        });

        // RecordView reports user actions through these callbacks; onStateChanged gates the rest
        // of the screen and onRecordFinished starts scoring.
        record_view.setup(this, root_view, 2, "",
                new RecordView.RecordListener() {
                    @Override
                    public void onNext() {
                    }

                    @Override
                    public void onPlay() {
                        LogHelper.logClick("partnerReadWordPage", "click_listen_audio");
                    }

                    @Override
                    public void onRecordFinished(String path, String url, long duration) {
                        // The word is read at finish time from currentPosition, which cannot have
                        // moved because swiping is disabled while recording; evaluate is called
                        // before feedAudioFile so the evaluator knows the reference text, but the
                        // file is fed even when the word is empty.
                        currentWord = wordList.get(currentPosition).getContent();
                        if (!TextUtils.isEmpty(currentWord)) {
                            speechHelper.evaluate(currentWord);
                        }
                        speechHelper.feedAudioFile(url, duration);
                    }

                    @Override
                    public void onStateChanged(int state) {
                        if (root_view == null) {
                            return;
                        }

                        //　如果是录音状态，左右拨动要禁止,停止音频
                        if (state == 1) {
                            // Entering recording stops any playing word audio and clears its icon,
                            // hides the arrows and disables back, item clicks and swiping; any
                            // other state restores them, leaving arrow enabled and alpha values as
                            // onIdle last set them.
                            LogHelper.logClick("partnerReadWordPage", "click_record");
                            audioPlayer.release();
                            setWordAudioPlay(currentPosition, false);
                            left_iv.setVisibility(View.GONE);
                            right_iv.setVisibility(View.GONE);
                            back_iv.setEnabled(false);
                            readWordsAdapter.setClickEnabled(false);
                            scrollEnabled = false;
                        }
                        else {
                            left_iv.setVisibility(View.VISIBLE);
                            right_iv.setVisibility(View.VISIBLE);
                            back_iv.setEnabled(true);
                            readWordsAdapter.setClickEnabled(true);
                            scrollEnabled = true;
                        }
                    }
                });
    }

    /** 结果的弹窗 */
    private void showResultDialog() {
        // Marks the current word correct, then scans the list; finishTag stays true only if every
        // word is marked. When that happens, the popup's dismissal finishes the activity;
        // otherwise a short success sound plays and the user moves on.
        PartnerGameWordBean model = wordList.get(currentPosition);
        model.setAudioRight(true);
        readWordsAdapter.refreshItem(currentPosition);
        boolean finishTag = true;
        // 全都演示完成
        for (PartnerGameWordBean bean: wordList) {
            if (!bean.isAudioRight()) {
                finishTag = false;
                break;
            }
        }

        if (finishTag) {
            SuccessPopup mSuccessPopup = new SuccessPopup(this, getWindow().getDecorView());
            mSuccessPopup.setOnDismissListener(new SuccessPopup.DismissCallback() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
            mSuccessPopup.setSize(getResources().getDimension(R.dimen.dp_300), getResources().getDimension(R.dimen.dp_300));
            mSuccessPopup.show("lottie/mindmap_success.json", "audio/overall_success4.mp3");
        }
        else {
            // 播放词语演示完成的音频
            audioPlayer.playAssetWithTimestamp(PartnerReadWordActivity.this, overallAudioId, "audio/overall_success4.mp3");
        }
    }

    /**
     * 设置单个单词的音频是否正在播放
     */
    private void setWordAudioPlay(int position, boolean playing) {
        // Flags the word and refreshes just that item so its play indicator redraws; position must
        // be a valid index.
        wordList.get(position).setAudioPlay(playing);
        readWordsAdapter.refreshItem(position);
    }

    /**
     * 重置当前音频
     */
    private void resetCurrentAudio() {
        // Bounds guard: with an empty list currentPosition is 0 and this does nothing.
        if (currentPosition < wordList.size()) {
            wordList.get(currentPosition).setAudioPlay(false);
            readWordsAdapter.refreshItem(currentPosition);
        }
    }
    /**
     * 展示第一个单词
     */
    private void showFirstWord() {
        // An empty list leaves the counter, adapter and arrows at their layout defaults.
        if (wordList.size() == 0) return;

        currentWord = wordList.get(0).getContent();
        number_tv.setText("1/" + wordList.size());
        readWordsAdapter.setWords(wordList);
        record_view.reset();

        // A single word only dims the right arrow; a click on it is still stopped by the bounds
        // check in onClick.
        if (wordList.size() == 1) {
            right_iv.setAlpha(0.5f);
        }
    }

    /**
     * The left and right arrows ignore rapid repeat taps through ClickThrottle2. Each releases the
     * current audio and resets its icon, then moves the snap helper by one card. The resulting
     * idle callback updates currentPosition, the counter and the arrows.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                audioPlayer.release();
                finish();
                break;

            // 上一页
            case R.id.left_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                // 点击统计
                LogHelper.logClick("partnerReadWordPage", "click_last_word");
                // Position comes from the snap helper rather than currentPosition, so it reflects
                // the card actually shown; at position 0 nothing moves.
                int position = snapHelper.getCurrentPosition();
                if (position > 0) {
                    audioPlayer.release();
                    resetCurrentAudio();
                    snapHelper.setCurrentPosition(position - 1);
                    snapHelper.updateLayout();
                }
                break;

            // 下一页
            case R.id.right_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                LogHelper.logClick("partnerReadWordPage", "click_next_word");
                // Bounded by the list size, so on the last card (for example position 4 of 5,
                // giving 5) the click does nothing.
                int position2 = snapHelper.getCurrentPosition() + 1;
                if (position2 < wordList.size()) {
                    audioPlayer.release();
                    resetCurrentAudio();
                    snapHelper.setCurrentPosition(position2);
                    snapHelper.updateLayout();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released on destroy so no word or feedback sound keeps playing, or calls back, after the
        // screen closes.
        audioPlayer.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_read_words;
    }
}
