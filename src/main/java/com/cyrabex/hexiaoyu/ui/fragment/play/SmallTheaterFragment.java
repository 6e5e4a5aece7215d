/*
 * Runs one small-theater read-along task. It shows the task picture, the chosen role's image, the
 * child's avatar and lyric-style text, plays the task's media through the shared PlayManager, and
 * lets the child record a reading. newInstance packs the arguments and onCreate unpacks them;
 * initView then lays out the screen, builds the lyric highlighter and starts playback. Playback
 * events arrive in playStatusListener, which drives the highlighter and resets the record view.
 * The record view's callbacks drive the microphone animation, the upload of the finished recording
 * and the move to the next task.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.helper.popup.KtvLrcHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.LrcData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.DrawConfigToBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SubmitMaterialNoScoreParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.DurationUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.LrcParser;

import java.util.List;

public class SmallTheaterFragment extends NextFragment implements View.OnClickListener {

    @BindView(R.id.rool_layout)
    RelativeLayout rool_layout;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topBarViewWithProgress;
    @BindView(R.id.picture_iv)
    ImageView picture_iv;
    @BindView(R.id.words_tv)
    KTVTextView words_tv;
    @BindView(R.id.role1_iv)
    ImageView role1_iv;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.mike_anim)
    LottieAnimationView mike_anim;
    @BindView(R.id.record_view)
    RecordView record_view;
    @BindView(R.id.bg_iv)
    ImageView bg_iv;

    /**
     * Camp and course ids are sent with the submitted recording; both default to 0 when the
     * arguments lack them.
     */
    private long campId;
    private long courseId;
    /**
     * A value from 0 to 100 that is only passed to the top bar's progress display.
     */
    private int progress;
    /**
     * Set true when the intro microphone animation starts and false when the record view leaves
     * state 1. The animator end listener reads this flag to decide whether to start the looping
     * segment.
     */
    private boolean isRecording;

    /**
     * The plain text that LrcParser returns from the task's extend field; it is shown whole in
     * words_tv, while lrcController handles the timing.
     */
    private String lrcText;
    private long recordDuration;
    /**
     * answerUrl starts as the task's existing baby answer URL, which initRecordView passes to the
     * record view. onRecordFinished later overwrites it along with recordPath and recordDuration.
     */
    private String recordPath, answerUrl;
    private CourseTaskDetailPoBean taskDetail;
    private DrawConfigToBean drawConfig;
    /**
     * Created in initLrc, so it stays null if bindData returns early for a missing task. The
     * playback listener calls it without a null check.
     */
    private KtvLrcHelper lrcController;

    /**
     * A separate player used only for the end-tips asset after a successful submit. It is released
     * in onDestroyView, and also in onPause when the activity is finishing.
     */
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();

    /**
     * Registered with the PlayManager singleton in initView and removed in onDestroyView, so it
     * reacts only while this fragment's view exists.
     */
    private PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long id, String url, int state) {
            // PlayManager reports events for every id it plays, so any event for another task's id
            // is ignored. taskDetail must be non-null by this point.
            if (id != taskDetail.getId()) return;
            //播放状态
            if (state == 1) {
                // State 1 restarts the lyric highlighting from the top alongside the media and
                // removes the loading overlay that playMedia showed.
                lrcController.restart();
                hideLoading();
            } else if (state == 4) {    //播放完成
                Log.d("SmallTheaterFragment", "onPLayStatusChange: " + state);
                lrcController.stop();
                // Stopping the timer and then highlighting the last line leaves the whole text
                // marked as read once playback ends.
                lrcController.highlightLast();
                // The isDetached check keeps a late completion event from resetting the record
                // view after the fragment has been detached.
                if (!isDetached()) record_view.reset();
            } else if (state == 6) {
                Log.d("SmallTheaterFragment", "onPLayStatusChange, 媒体加载失败");
                hideLoading();
                MediaFailDialog.show(activity).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        // Retry passes false, so the plain loading indicator is shown rather than
                        // the one attached to rootView.
                        playMedia(false);
                    }

                    @Override
                    public void onExit() {
                        // Exit skips the task by reporting its id and sort to nextListener, just
                        // as the record view's next action does.
                        if (nextListener != null)
                            nextListener.onNext("SmallTheaterFragment", taskDetail.getId(), taskDetail.getSort());
                    }
                });
            }
        }
    };

    /**
     * campId and courseId are unboxed by putLong, so neither may be null; progress is limited to 0
     * to 100 only by the annotation.
     */
    public static SmallTheaterFragment newInstance(CourseTaskDetailPoBean taskDetail, DrawConfigToBean drawConfig, Long campId, Long courseId, @IntRange(from = 0, to = 100) int progress) {
        SmallTheaterFragment fragment = new SmallTheaterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseTaskDetailPoBean", taskDetail);
        bundle.putSerializable("drawConfigToBean", drawConfig);
        bundle.putLong("campId", campId);
        bundle.putLong("courseId", courseId);
        bundle.putInt("progress", progress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            drawConfig = (DrawConfigToBean) getArguments().getSerializable("drawConfigToBean");
            campId = getArguments().getLong("campId", 0);
            courseId = getArguments().getLong("courseId", 0);
            progress = getArguments().getInt("progress", 0);
            // taskDetail must be present in the arguments, or this line throws.
            answerUrl = taskDetail.getBabyAnswerUrl();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_theater;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Full-screen styling and the status-bar margin are applied only on API 23 and above;
        // older devices keep the default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            enterFullScreen();
            applyTopMargin();
        }
        // The call order matters: initRecordView reads answerUrl, bindData builds lrcController,
        // and only then are the listener registered and media started, so the first playback event
        // finds a highlighter.
        topBarViewWithProgress.setProgress(progress);
        initRecordView();
        setupTextStyle();
        setupListeners();
        bindData();
        PlayManager.getInstance().addListener(playStatusListener);
        playMedia(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("SmallTheaterFragment", "onViewCreated");
    }

    public void enterFullScreen() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) playActivity.applyTheme();
    }

    /**
     * Moves the top bar down by the status-bar height. If the bar's layout params are not
     * RelativeLayout params, the cast throws and is caught, leaving the margin unchanged.
     */
    private void applyTopMargin() {
        int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusHeight > 0) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBarViewWithProgress.getLayoutParams();
                layoutParams.topMargin = statusHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initRecordView() {
        //背景
        Glide.with(this).load(R.mipmap.ic_small_theater_bg)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity))
                .into(bg_iv);
        // The background is decoded at screen size with no memory or disk cache before the record
        // view is set up.
        mike_anim.setRenderMode(RenderMode.SOFTWARE);
        record_view.setup(activity, rool_layout, 1, answerUrl, new RecordView.RecordListener() {
            @Override
            public void onStateChanged(int state) {
                // State 1 disables the back button and starts the microphone intro. Any other
                // state re-enables back, clears isRecording and plays the closing frames once.
                if (state == 1) {
                    topBarViewWithProgress.setBackEnable(false);
                    startMikeAnimation();
                } else {
                    topBarViewWithProgress.setBackEnable(true);
                    isRecording = false;
                    try {
                        // With isRecording already false, the end listener set in
                        // startMikeAnimation does not restart the loop after these frames.
                        mike_anim.setMinAndMaxFrame(43, 46);
                        mike_anim.setRepeatCount(0);
                        mike_anim.playAnimation();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPlay() {
                trackPlayEvent("followAndReadPlayback");
            }

            @Override
            public void onRecordFinished(String recordPath, String answerUrl, long recordDuration) {
                //提交答案
                SmallTheaterFragment.this.answerUrl = answerUrl;
                SmallTheaterFragment.this.recordDuration = recordDuration;
                SmallTheaterFragment.this.recordPath = recordPath;
                Log.d("SmallTheaterFragment", "upLoadRecordFile，onSuccess");
                // Uploads the result; the popup is hidden in submitRecord's handler whether the
                // upload succeeds or fails.
                submitRecord(recordPath);
            }

            @Override
            public void onNext() {
                if (nextListener != null)
                    nextListener.onNext("SmallTheaterFragment", taskDetail.getId(), taskDetail.getSort());
                trackPlayEvent("followAndReadNext");
            }
        });
    }

    /**
     * The extend content picks the alignment and the extend text picks the size, and any other
     * value, including null, falls back to left alignment and 24. For example, "right" with
     * "middle" gives right-aligned text at size 30.
     */
    private void setupTextStyle() {
        String align = taskDetail.getExtendContent();
        String size_type = taskDetail.getExtendText();
        //文字位置
        if (TextUtils.equals("center", align)) {
            words_tv.setGravity(Gravity.CENTER);
        } else if (TextUtils.equals("right", align)) {
            words_tv.setGravity(Gravity.RIGHT);
        } else {
            words_tv.setGravity(Gravity.LEFT);
        }
        //文字大小
        if (TextUtils.equals("big", size_type)) {
            words_tv.setTextSize(40);
        } else if (TextUtils.equals("middle", size_type)) {
            words_tv.setTextSize(30);
        } else {
            words_tv.setTextSize(24);
        }
    }

    /**
     * Plays the intro frame range once. On its end, if recording is still on, it switches to a
     * second range repeated indefinitely until the record view leaves state 1.
     */
    private void startMikeAnimation() {
        isRecording = true;
        mike_anim.setVisibility(View.VISIBLE);
        try {
            mike_anim.setMinAndMaxFrame(0, 17);
            mike_anim.setRepeatCount(0);
            mike_anim.playAnimation();
        } catch (Exception e) {
        }

        // Removing the old listeners first keeps a listener from stacking up on every new
        // recording.
        mike_anim.removeAllAnimatorListeners();
        mike_anim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    if (isRecording) {
                        mike_anim.setMinAndMaxFrame(18, 26);
                        mike_anim.playAnimation();
                        mike_anim.setRepeatCount(ValueAnimator.INFINITE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * With no task the method logs and returns, so images, text and lrcController are left unset.
     */
    private void bindData() {
        if (taskDetail == null) {
            Log.d("SmallTheaterFragment", "setData: 没有数据");
            return;
        }
        //角色形象
        if (drawConfig != null)
            ImageLoader2.loadImage(role1_iv, drawConfig.getUrl());
        //本地用户形象
        String head_pic = UserManager.getInstance().getBabyInfo().getHeadImage();
        //默认头像
        String baby_gender = UserManager.getInstance().getBabyInfo().getSex();
        // Any sex value other than "male", including null, gets the girl default avatar as the
        // placeholder.
        int defaultHeadRes = TextUtils.equals(baby_gender, "male") ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default;
        ImageLoader2.loadImageWithPlaceholder(head_iv, head_pic, defaultHeadRes);
        //图片
        String backImage = taskDetail.getPicUrl();
        ImageLoader2.loadImage(picture_iv, backImage);

        initLrc();
    }

    /**
     * Parses the task's extend field into timed lines for KtvLrcHelper and keeps the joined text
     * for display.
     */
    private void initLrc() {
        LrcParser lrcParser = new LrcParser();
        //歌词
        List<LrcData> lrcList = lrcParser.parse(taskDetail.getExtend());
        lrcText = lrcParser.getText();
        //显示歌词
        setLrcText();
        lrcController = new KtvLrcHelper(words_tv, lrcList);
    }

    private void setLrcText() {
        String align = taskDetail.getExtendContent();
        // Left or missing alignment prefixes two full-width spaces as a first-line indent;
        // centered and right text gets none.
        if (TextUtils.equals("left", align) || TextUtils.isEmpty(align)) {
            words_tv.setText("　　" + lrcText);
        } else {
            words_tv.setText(lrcText);
        }
    }

    /**
     * With an empty media URL, nothing plays and no loading indicator is shown. isReset true
     * attaches the loading overlay to rootView, which is used on the first load.
     */
    public void playMedia(boolean isReset) {
        String media_url = taskDetail.getMediaUrl();
        if (!TextUtils.isEmpty(media_url)) {
            //根据情况显示加载
            if (isReset)
                showLoading((ViewGroup) rootView);
            else
                showLoading();

            // The task id is passed with the URL so that playStatusListener can match events to
            // this task.
            PlayManager.getInstance().playWithStartTime(taskDetail.getId(), media_url);
        }
    }

    private void submitRecord(String answerUrl) {
        // Converts the recorded milliseconds to seconds at two decimal places; for example, 3450
        // ms is sent as 3.45.
        double duration = DurationUtils.divide(recordDuration, 1000.0, 2);
        HttpRequestClient.sendPostRequest("v1/childCamp/submitMaterial",
                new SubmitMaterialNoScoreParams(
                        campId,
                        courseId,
                        taskDetail.getId(),
                        answerUrl,
                        duration),
                Object.class,
                new HttpRequestClient.ResultHandler<Object>(this) {
                    @Override
                    public void onSuccess(Object result) {
                        Log.d("SmallTheaterFragment", "submitMaterial,onSuccess: ");
                        // On success it closes the popup, plays the end tips, and plays the
                        // recording once the tips finish. The null check covers a completion that
                        // arrives after the views have been unbound.
                        record_view.hidePopup();
                        audioPlayer.playAsset(activity, "audio/theater_end_tips.mp3");
                        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
                            @Override
                            public void onPlayerCompletion() {
                                if (null != record_view)
                                    record_view.play();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A failure also closes the popup; the base handler's onFailure runs
                        // first.
                        record_view.hidePopup();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback and recording are torn down here only when the activity itself is finishing; an
        // ordinary pause leaves them running.
        if (activity.isFinishing()) {
            audioPlayer.release();
            record_view.stopPlayback();
            record_view.cancelRecording();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        audioPlayer.release();
        // Unregistering here stops PlayManager from calling into views that are about to be
        // unbound.
        PlayManager.getInstance().removeListener(playStatusListener);
    }

    private void setupListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
