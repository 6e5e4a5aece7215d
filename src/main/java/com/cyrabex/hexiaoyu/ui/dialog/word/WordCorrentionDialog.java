/*
 * Shows a bottom sheet, 70% of the screen tall, where the user records one word and is scored on
 * it. On creation it reads text and soundText from the arguments, binds views and listeners,
 * starts the RecordView against the reference text, and asks the server for pinyin details, which
 * set the pass mark and autoplay the pinyin audio. Each evaluation result is parsed into
 * soundResult and mapped to a score band whose feedback comes from AudioConfigManager. The score
 * is then compared with scoreThreshold to notify the CorrectionListener and choose the next-button
 * icon. Dismissing releases the recorder, stops audio and notifies the DismissListener.
 */
package com.cyrabex.hexiaoyu.ui.dialog.word;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.bus.event.WordRecordEvent;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.AudioPlayerHelper;
import com.cyrabex.hexiaoyu.manager.AudioConfigManager;
import com.cyrabex.hexiaoyu.model.data.ChiVoiceScoreData;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.GetPinyinDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.GetPinyinDetailParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.view.play.VoiceScoreView;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The host activity must be a PlayActivity, because initBusinessId casts getActivity() to it.
 */
public class WordCorrentionDialog extends DialogFragment implements View.OnClickListener {

    private final static String TAG = "WordCorrentionDialog";

    //书id
    long bookId;
    long unitId;
    long lessonId;
    /**
     * Built by initBusinessId as "lessonId,unitId,bookId", so lesson 7, unit 3 and book 12 give
     * "7,3,12"; it is sent with the page-view and record analytics.
     */
    String businessId;

    /**
     * The word that is displayed and handed to both listeners; soundText, when non-null, is what
     * the recorder scores against and what the pinyin lookup is sent.
     */
    String text;

    String soundText;

    View rootView;

    RecordView recordView;

    //评分view
    VoiceScoreView voiceScoreView;

    TextView charTextView;

    TextView pinyinTextView;

    ImageView questImageView;
    ImageView closeImageView;

    /**
     * The latest parsed evaluation; it stays null until the first onEvaluateSuccess, so the next
     * button does nothing before a score exists.
     */
    ChiVoiceScoreData soundResult;

    /**
     * Set true in onCreateDialog and false in onDismiss; isShowing reports it.
     */
    boolean showing;

    AudioPlayerHelper audioPlayer;

    GetPinyinDetailBean pinyinDetail;

    //动画view
    AnimationDrawable frameAnimation;

    private FragmentActivity activity;

    private CorrectionListener correctionListener;
    private DismissListener dismissListener;

    /**
     * Pass mark for a correction: 70 until a pinyin detail response replaces it with the server
     * threshold.
     */
    int scoreThreshold = 70;

    public interface CorrectionListener {
        void onCorrected(String text);
    }

    public interface DismissListener {
        void onDismissed(String text);
    }


    /**
     * Arguments go in a Bundle so onViewCreated can read them back, including after the fragment
     * is recreated.
     */
    public static WordCorrentionDialog newInstance(String text, String soundText) {
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putString("soundText", soundText);
        WordCorrentionDialog fragment = new WordCorrentionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_sound_correction_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 70% of the screen, so a 2000 px screen gives 1400 px; the double keeps the
        // fraction until the final cast truncates.
        lp.height = (int) (((double) ScreenUtil.getScreenHeight(getContext())) * 0.7);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottom_popwindow_anim_style);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
        View view_main = dialog.findViewById(R.id.root_view);
        // Because the dialog is built here rather than from onCreateView, setup is run by calling
        // onViewCreated by hand with the dialog's root view.
        onViewCreated(view_main, savedInstanceState);
        showing = true;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            text = getArguments().getString("text");
            soundText = getArguments().getString("soundText");
        }
        activity = getActivity();
        audioPlayer = new AudioPlayerHelper();
        // audioPlayer must exist and views must be bound before bindListeners attaches to them,
        // and initBusinessId must run before the page-view log, which uses businessId.
        bindViews(view);
        bindListeners();
        initRecordAndPinyin();
        initBusinessId();
        LogHelper.logPageView("followAndRead", "singleWordPage", text, "", businessId, "");
    }

    private void bindViews(View view) {
        rootView = view.findViewById(R.id.root_view);
        recordView = view.findViewById(R.id.record_view);
        voiceScoreView = view.findViewById(R.id.view_voice_score);
        charTextView = view.findViewById(R.id.char_tv);
        pinyinTextView = view.findViewById(R.id.pinyin_tv);
        questImageView = view.findViewById(R.id.quest_iv);
        // The question icon's background must be an AnimationDrawable; its frames run while the
        // pinyin audio plays.
        frameAnimation = (AnimationDrawable) questImageView.getBackground();
        closeImageView = view.findViewById(R.id.close_iv);
    }

    private void bindListeners() {
        questImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        audioPlayer.setOnStartListener(new AudioPlayerHelper.OnStartListener() {
            @Override
            public void onStart() {
                if (null != frameAnimation) {
                    frameAnimation.start();
                }
            }
        });
        audioPlayer.setOnCompletionListener(new AudioPlayerHelper.OnCompletionListener() {
            @Override
            public void onCompletion() {
                stopAnimation();
            }
        });
    }

    private void stopAnimation() {
        if (null != frameAnimation && frameAnimation.isRunning()) {
            // Selecting frame 0 before stopping leaves the icon on its resting frame instead of
            // wherever the animation stopped.
            frameAnimation.selectDrawable(0);
            frameAnimation.stop();
        }
    }

    private void initRecordAndPinyin() {
        // Scoring uses soundText when given, otherwise the displayed text.
        String referenceText = soundText != null ? soundText : text;
        charTextView.setText(text);
        recordView.init(true, getActivity(), rootView, 3, null, referenceText, "cn.word.score", 20, new RecordView.RecordListener() {
            @Override
            public void onRecordStatus(int status) {
                //录音回调
                Log.d(TAG, "onRecordStatus: " + status);
                // Every recorder status change cuts off pinyin playback so it cannot overlap a
                // recording.
                stopPlayback();
                // Status 1 marks the start of recording: the old score is cleared and a
                // WordRecordEvent for this word is posted on the EventBus.
                if (status == 1) {
                    recording = true;
                    voiceScoreView.reset();
                    EventBus.getDefault().post(new WordRecordEvent(text));
                } else {
                    recording = false;
                }
            }

            @Override
            public void onRecordPlay() {
                //声音播放
                Log.d(TAG, "onRecordPlayListener");
            }

            @Override
            public void onUploadAudioSuccess(String key, String filePath, long time) {
                Log.d(TAG, "onUploadAudioSuccess: " + key);
            }

            @Override
            public void onNextClick() {
                Log.d(TAG, "onNextClickListener");
                //录音完成点击
                if (soundResult != null) {
                    if (soundResult.getResult().getOverall() >= scoreThreshold) {
                        LogHelper.logClick("followAndRead", "click_learnRecordFinish", text, "", "", "");
                        dismiss();
                    }
                }
            }

            @Override
            public void onEvaluateSuccess(String vedioUrl, String s) {
                //评测回调
                Log.d(TAG, "onEvaluateSuccess: " + s);
                // Parsed once per evaluation and kept for showScore and onNextClick.
                soundResult = JsonUtil.getInstance().fromJson(s, ChiVoiceScoreData.class);
                showScore();
                LogHelper.logEvent("followAndRead", "after_singleWordRecord", text, "", businessId, s);
            }

            @Override
            public void onEvaluateError(String e) {
                //评测回调
                Log.d(TAG, "onEvaluateError: " + e);
            }
        });
        recordView.start();
        HttpRequestClient.sendPostRequest("v1/childCamp/getPinyinDetail", new GetPinyinDetailParams(soundText), GetPinyinDetailBean.class, new HttpRequestClient.ResultHandler<GetPinyinDetailBean>(this) {
            @Override
            public void onSuccess(GetPinyinDetailBean getPinyinDetailBean) {
                showPinyinDetail(getPinyinDetailBean);
            }

            public void showPinyinDetail(GetPinyinDetailBean getPinyinDetailBean) {
                if (getPinyinDetailBean != null) {
                    pinyinDetail = getPinyinDetailBean;
                    // The server threshold overrides the default 70 for both showScore and
                    // onNextClick.
                    scoreThreshold = pinyinDetail.getThreshold();
                    pinyinTextView.setText(getPinyinDetailBean.getPinYin());
                    playPinyinAudio();
                } else {
                    // With no detail, the user gets a toast, the pinyin line is cleared, the error
                    // is logged, and the threshold stays 70.
                    String msg = text + " 字查询不到拼音详情";
                    ToastUtils.show(msg);
                    pinyinTextView.setText("");
                    LogHelper.logError(TAG, "getPinyinDetail", "", soundText, text, msg);
                }
            }
        });
    }

    private void showScore() {
        AudioConfigDataBean.FollowBean followBean = AudioConfigManager.getInstance().getFollowBean();
        // Without feedback config the evaluation is finished at once with true, and neither the
        // score view, the listener nor the next icon is updated.
        if (followBean == null) {
            recordView.finishEvaluation(true);
            return;
        }
        // Without a result the score falls back to 10, which lands in the lowest band.
        int score = soundResult != null ? soundResult.getResult().getOverall() : 10;
        Log.d(TAG, "评测分数：" + score);
        String text;
        String url;
        // Bands: below 11, 11 to 59, 60 to 79, and 80 and up; a score of 65 picks the ninety entry
        // for its feedback text and audio url.
        if (score < 11) {
            //非常差
            AudioConfigDataBean.SpeechConfigBean thirtyList = followBean.getThirtyList();
            text = thirtyList.getText();
            url = thirtyList.getUrl();
        } else if (score < 60) {
            //一般
            AudioConfigDataBean.SpeechConfigBean sixtyList = followBean.getSixtyList();
            text = sixtyList.getText();
            url = sixtyList.getUrl();
        } else if (score < 80) {
            //优秀 两个阈值中间
            AudioConfigDataBean.SpeechConfigBean ninetyList = followBean.getNinetyList();
            text = ninetyList.getText();
            url = ninetyList.getUrl();
        } else {
            //优秀
            AudioConfigDataBean.SpeechConfigBean hundredList = followBean.getHundredList();
            text = hundredList.getText();
            url = hundredList.getUrl();
        }
        // Once the score display ends, the recorder is told to finish with false.
        voiceScoreView.showScore(score, text, url, new VoiceScoreView.VoiceScoreListener() {
            @Override
            public void onShowFinished() {
                //展示结束
                if (recordView != null) {
                    recordView.finishEvaluation(false);
                }
            }
        });
        //更新纠音结果
        if (score >= scoreThreshold) {
            if (correctionListener != null) {
                correctionListener.onCorrected(this.text);
            }
            recordView.setNextBtnIcon(R.mipmap.icon_tick_y);
        } else {
            recordView.setNextBtnIcon(R.mipmap.icon_tick_n);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Set true on recorder status 1 and false on any other status.
     */
    boolean recording = false;

    private void playPinyinAudio() {
        // Nothing plays until the pinyin detail has arrived with a non-empty mp3 url.
        if (null == pinyinDetail || TextUtils.isEmpty(pinyinDetail.getMp3Url())) return;
        audioPlayer.play(activity, pinyinDetail.getMp3Url());
    }

    /**
     * 停止播放音频
     */
    private void stopPlayback() {
        audioPlayer.stop();
        stopAnimation();
    }


    public void initBusinessId() {
        // A host that is not a PlayActivity makes this cast throw ClassCastException.
        PlayActivity playActivity = (PlayActivity) activity;
        bookId = playActivity.getBookId();
        unitId = playActivity.getUnitId();
        lessonId = playActivity.getLessonId();
        businessId = lessonId + "," + unitId + "," + bookId;
        Log.d(TAG, "initBusinessId: " + businessId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d(TAG, "onDismiss");
        showing = false;
        // Releasing the recorder and stopping audio here covers closing by the button, by the next
        // button, and by touching outside.
        recordView.release();
        audioPlayer.stop();
        if (dismissListener != null) {
            dismissListener.onDismissed(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Both icons stop the recorder first, so closing or replaying the pinyin never runs
        // alongside a recording.
        recordView.stop();
        switch (v.getId()) {
            case R.id.close_iv:
                // Any exception from dismiss is caught and printed, so the close tap cannot crash
                // the screen.
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.quest_iv:
                playPinyinAudio();
                break;
        }
    }

    /**
     * Called each time a score reaches scoreThreshold, possibly more than once per dialog.
     */
    public void setOnCorrentListener(CorrectionListener correctionListener) {
        this.correctionListener = correctionListener;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
