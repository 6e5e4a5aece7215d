/*
 * Runs one recording task of a course. It plays the task's main audio with an animated guide icon,
 * then lets RecordView take the child's answer, submits it and plays a closing tip that reveals a
 * parsing section with optional audio or video. onCreate reads the arguments from newInstance;
 * initView then wires animations, the recorder and click handlers before bindData starts the main
 * audio. One VideoPlayerManager plays all short clips, each tagged with mainMediaKey, endTipsKey
 * or audioKey, so the completion listener knows which clip ended and what follows. The parsing
 * video is tracked through PlayManager's current URL and state callbacks.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SubmitMaterialNoScoreParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.DurationUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

/**
 * 文件名称: RecordFragment
<br>
 * 类说明: 录音Fragment
 */
public class RecordFragment extends NextFragment implements View.OnClickListener {
    /**
     * Task being shown, read from the arguments; an extend type of "video" switches the cover,
     * pause button and completion logic to video mode.
     */
    private CourseTaskDetailPoBean taskDetail;

    private long campId;
    private long courseId;
    private int progress;

    /**
     * These three values tag clips played by audioPlayer; the completion listener compares
     * getTimestamp with them to tell main audio (99), closing tip (100) and parsing audio (101)
     * apart. They must stay distinct and non-zero, since 0 is the value set to clear the tag.
     */
    private final int mainMediaKey = 99;

    private final int endTipsKey = 100;

    private final int audioKey = 101;

    private String extendMediaUrl;
    @BindView(R.id.rool_layout)
    RelativeLayout rool_layout;

    @BindView(R.id.topbarview)
    TopBarViewWithProgress topBarViewWithProgress;

    @BindView(R.id.guide_play_iv)
    ImageView guide_play_iv;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.record_tip_tv)
    TextView record_tip_tv;

    @BindView(R.id.record_view)
    RecordView record_view;

    /**
     * Starts as the task's saved answer URL; a non-empty value puts RecordView into its finished
     * state at setup, and onRecordFinished replaces it with the remote path.
     */
    private String babyAnswerUrl;

    @BindView(R.id.cardview)
    CardView cardview;

    @BindView(R.id.parsing_ll)
    View parsing_ll;

    @BindView(R.id.parsing_iv)
    ImageView parsing_iv;

    @BindView(R.id.container_layout)
    View container_layout;

    @BindView(R.id.pause_iv)
    ImageView pause_iv;

    private VideoViewCell videoView;

    // 主语音动画
    private AnimationDrawable guideAnimation;

    // 解析语音动画
    private AnimationDrawable parsingAnimation;

    /**
     * Length of the last recording as reported by RecordView, converted to seconds when submitted.
     */
    private long audioDuration;

    private VideoPlayerManager audioPlayer = new VideoPlayerManager();


    /**
     * True until the closing tip first completes; only that first completion auto-plays the
     * parsing audio, later ones just show the parsing section.
     */
    private boolean firstPlay = true;

    /**
     * Makes the parsing video auto-start at most once, whichever of playMainMedia, the main-audio
     * completion or the pause button gets there first.
     */
    private boolean needLoadVideo = true;

    /**
     * Set when PlayManager reports state 4 or 6 for the parsing video URL and cleared on state 1;
     * while set, the pause button reloads the video through videoView.play instead of resuming
     * PlayManager.
     */
    private boolean videoPaused = false;

    /**
     * Stores the task and ids under the keys onCreate reads back; progress is the 0 to 100 value
     * shown in the top bar.
     */
    public static RecordFragment newInstance(CourseTaskDetailPoBean taskDetail , Long campId , Long courseId, @IntRange(from = 0, to = 100) int progress) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseTaskDetailPoBean", taskDetail);
        bundle.putLong("campId",campId);
        bundle.putLong("courseId",courseId);
        bundle.putInt("progress", progress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: null task, zero ids and zero progress.
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            campId = getArguments().getLong("campId", 0);
            courseId = getArguments().getLong("courseId", 0);
            progress = getArguments().getInt("progress", 0);
            babyAnswerUrl = taskDetail.getBabyAnswerUrl();
            extendMediaUrl = taskDetail.getExtendMediaUrl();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Only from API 23 does the fragment ask PlayActivity for its theme and push the top bar
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            fullscreenPlayActivity();
            applyStatusBarMargin();
        }

        topBarViewWithProgress.setProgress(progress);

        initAnimations();

        // 初始化文件上传和录音
        initRecordView();

        bindData();

        // Registered here and removed in onDestroyView, so the listener lives as long as the view.
        PlayManager.getInstance().addListener(playStatusListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("RecordFragment", "onViewCreated");
    }

    public void fullscreenPlayActivity(){
        // The host is expected to be PlayActivity; a null activity is skipped.
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    /**
     * 给view加上状态栏高度的margin
     */
    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        // A zero height leaves the layout untouched; if the top bar's params are not
        // RelativeLayout params the cast fails and is only logged.
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBarViewWithProgress.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initAnimations() {
        // Both icons must have an AnimationDrawable background, otherwise these casts throw.
        guideAnimation = (AnimationDrawable) guide_play_iv.getBackground();
        parsingAnimation = (AnimationDrawable) parsing_iv.getBackground();
    }

    private void initRecordView() {
        // RecordView reports state changes, playback of the recording, finished recordings and
        // requests to move on through this listener.
        record_view.setup(activity, rool_layout, 1, babyAnswerUrl, new RecordView.RecordListener() {
            @Override
            public void onStateChanged(int currState) {
                if (topBarViewWithProgress == null) {
                    return;
                }
                // In state 1 every other sound stops and the back button, guide icon, video area
                // and parsing section are disabled, plus the pause button for video tasks; any
                // other state re-enables all of them.
                if (currState == 1) {
                    topBarViewWithProgress.setBackEnable(false);
                    PlayManager.getInstance().pause();
                    if (TextUtils.equals(taskDetail.getExtendType(), "video")) {
                        pause_iv.setImageResource(R.mipmap.ic_record_play);
                        pause_iv.setVisibility(View.VISIBLE);
                        pause_iv.setEnabled(false);
                    }
                    guide_play_iv.setEnabled(false);
                    container_layout.setEnabled(false);
                    parsing_ll.setEnabled(false);
                    audioPlayer.release();
                    stopGuideAnimation();
                    stopParsingAnimation();
                } else {
                    topBarViewWithProgress.setBackEnable(true);
                    guide_play_iv.setEnabled(true);
                    container_layout.setEnabled(true);
                    parsing_ll.setEnabled(true);
                    pause_iv.setEnabled(true);
                }
            }

            @Override
            public void onPlay() {
                if (parsingAnimation.isRunning()){
                    audioPlayer.release();
                    stopParsingAnimation();
                }
                // Before the recording plays back, all other audio and both animations stop; the
                // tag is cleared to 0 so no completion branch matches the released player.
                audioPlayer.setTimestamp(0);
                audioPlayer.release();
                stopGuideAnimation();
                stopParsingAnimation();
                PlayManager.getInstance().pause();

                // For video tasks the play icon is shown so the paused video can be resumed.
                if (TextUtils.equals(taskDetail.getExtendType(), "video")){
                    pause_iv.setImageResource(R.mipmap.ic_record_play);
                    pause_iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRecordFinished(String localPath, String remotePath, long audioDuration) {
                // The remote path becomes the current answer, while the local path is what
                // submitMaterial sends.
                babyAnswerUrl = remotePath;
                RecordFragment.this.audioDuration = audioDuration;

                submitMaterial(localPath);
            }

            @Override
            public void onNext() {
                // 跳到下一个item
                if (nextListener != null) {
                    nextListener.onNext("RecordFragment", taskDetail.getId(), taskDetail.getSort());
                }
            }
        });

        // 如果默认有录音就调用变更ui到 录音结束的ui状态
        if (!TextUtils.isEmpty(babyAnswerUrl)) {
            record_view.reset();
        }

        guide_play_iv.setOnClickListener(this);
        parsing_ll.setOnClickListener(this);
        container_layout.setOnClickListener(this);
        pause_iv.setOnClickListener(this);
        // Dispatches on the tag of the clip that just ended. Example: after a successful submit
        // the closing tip (100) ends, the parsing section appears and, on the first pass, the
        // parsing audio (101) starts; when that ends, only its animation stops.
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                // Returns when the inherited unbinder is null, so no unbound view field is
                // touched.
                if (unbinder == null){
                    return;
                }
                if (audioPlayer.getTimestamp() == endTipsKey){
                    parsing_ll.setVisibility(View.VISIBLE);
                    if (firstPlay) {
                        firstPlay = false;
                        if (!TextUtils.isEmpty(taskDetail.getExtendAudioUrl())) {
                            parsingAnimation.start();
                            audioPlayer.playUrl(audioKey, taskDetail.getExtendAudioUrl());
                        }
                    }
                } else if (audioPlayer.getTimestamp() == audioKey) {
                    stopParsingAnimation();
                } else if (audioPlayer.getTimestamp() == mainMediaKey) {
                    // The main audio (99) ending unlocks recording through reset and, for a video
                    // task whose parsing video has not started, begins that video with the pause
                    // icon set.
                    stopGuideAnimation();

                    // 主讲音频播放完毕后，放开录音UI
                    if (record_view != null){
                        record_view.reset();
                        // 主讲视频播放完毕后，加载解析视频
                        if (needLoadVideo && TextUtils.equals(taskDetail.getExtendType(), "video")
                                && !TextUtils.isEmpty(extendMediaUrl)){
                            pause_iv.setImageResource(R.mipmap.ic_record_pause);
                            videoView.play(extendMediaUrl);
                            needLoadVideo = false;
                        }
                    }
                }
            }
        });
        audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                // A failed clip only stops the animations; no tag-based follow-up runs.
                stopGuideAnimation();
                stopParsingAnimation();
            }
        });
        audioPlayer.setOnStartListener(new VideoPlayerManager.OnPlayerStartListener() {
            @Override
            public void onPlayerStart() {
                // Hides the loading indicator that playMainMedia shows before starting the main
                // audio.
                hideLoading();
            }
        });
    }

    private void stopGuideAnimation(){
        if (guideAnimation.isRunning()) {
            // Showing frame 0 before stopping leaves the icon on its idle frame; the isRunning
            // check makes repeated calls do nothing.
            guideAnimation.selectDrawable(0);
            guideAnimation.stop();
        }
    }

    private void stopParsingAnimation(){
        if (parsingAnimation.isRunning()){
            parsingAnimation.selectDrawable(0);
            parsingAnimation.stop();
        }
    }

    private void bindData() {
        // A missing task leaves the screen without main audio, title or cover.
        if (taskDetail == null) {
            Log.d("RecordFragment", "setData: 没有数据");
            return;
        }

        // Main audio starts before the cover is built, so on this first call videoView is still
        // null and playMainMedia's empty-URL branch cannot start the parsing video; initVideoCover
        // only preloads it.
        playMainMedia();

        title_tv.setText(taskDetail.getContent());
        if (TextUtils.equals(taskDetail.getExtendType(), "video")){
            // 加载解析视频
            initVideoCover();
        } else {
            showPicCover();
        }
    }

    private void showPicCover() {
        // Picture tasks fill the card with a center-cropped image of the task picture.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        cardview.addView(imageView, layoutParams);
        ImageLoader2.loadImage(imageView, taskDetail.getPicUrl());
    }

    private void initVideoCover() {
        // Created only for video tasks, so videoView stays null for picture tasks; the paths that
        // use it check the extend type or null first.
        videoView = new VideoViewCell(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        cardview.addView(videoView, layoutParams);

        if (!TextUtils.isEmpty(taskDetail.getExtendMediaUrl())) {
            // 预加载视频先显示封面
            videoView.play(taskDetail.getExtendMediaUrl());
            videoView.setOnPreparedListener(new VideoViewCell.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.pause();
                            // The listener is removed after the first pause, so later prepares of
                            // this view, such as a real play, are not paused again.
                            videoView.setOnPreparedListener(null);
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Posts the recording with camp, course and task ids. Success hides RecordView's popup and
     * plays the bundled closing tip tagged endTipsKey, whose completion reveals the parsing
     * section. Failure only hides the popup, so the parsing section is not revealed from here.
     */
    private void submitMaterial(String url) {
        double duration = DurationUtils.toSeconds(audioDuration, 1000D, 2);

        HttpRequestClient.sendPostRequest("v1/childCamp/submitMaterial",
            new SubmitMaterialNoScoreParams(campId, courseId, taskDetail.getId(), url,
                duration),
            Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object result) {
                Log.d("RecordFragment", "submitMaterial,onSuccess: ");
                // 播放课程完毕结束语音
                record_view.hidePopup();
                audioPlayer.playAssetWithTimestamp(activity, endTipsKey, "audio/theater_end_tips.mp3");
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                record_view.hidePopup();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleanup here runs only when the activity is finishing, to stop sound early; otherwise
        // onDestroyView does the same work later.
        if (activity.isFinishing()) {
            record_view.stopPlayback();
            record_view.cancelRecording();
            audioPlayer.release();
            PlayManager.getInstance().stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the recorder and every player, then unregisters the PlayManager listener added in
        // initView.
        record_view.stopPlayback();
        record_view.cancelRecording();
        audioPlayer.release();
        PlayManager.getInstance().stop();
        PlayManager.getInstance().removeListener(playStatusListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_play_iv:
                // 点击引导播放
                PlayManager.getInstance().pause();
                pause_iv.setImageResource(R.mipmap.ic_record_play);

                if (ClickThrottle2.isFastClick()) {
                    return;
                }

                // playMainMedia runs only if PlayManager reports nothing playing after the pause
                // above.
                if (!PlayManager.getInstance().isPlaying()) {
                    playMainMedia();
                }

                record_view.stopPlayback();

                break;

            case R.id.parsing_ll:
                // 点击底部解析音频
                stopGuideAnimation();

                PlayManager.getInstance().pause();

                if (TextUtils.equals(taskDetail.getExtendType(), "video")){
                    pause_iv.setImageResource(R.mipmap.ic_record_play);
                    pause_iv.setVisibility(View.VISIBLE);
                }

                // A running parsing animation means the parsing audio is playing, so a tap toggles
                // it: pause and stop, or start when a URL exists.
                if (parsingAnimation.isRunning()) {
                    audioPlayer.pause();
                    stopParsingAnimation();
                } else {
                    if (!TextUtils.isEmpty(taskDetail.getExtendAudioUrl())) {
                        record_view.stopPlayback();
                        parsingAnimation.start();
                        audioPlayer.playUrl(audioKey, taskDetail.getExtendAudioUrl());
                    }
                }
                break;

            case R.id.pause_iv:
                // Acts only for video tasks while PlayManager holds the parsing video URL. If it
                // is playing, the tap pauses it. Otherwise a video marked paused by state 4 or 6
                // is reloaded and any other is resumed; recording is unlocked and the button
                // hides.
                if (TextUtils.equals(taskDetail.getExtendType(), "video")){
                    audioPlayer.release();
                    audioPlayer.setTimestamp(0);
                    stopGuideAnimation();
                    stopParsingAnimation();
                    record_view.stopPlayback();
                    if (TextUtils.equals(PlayManager.getInstance().getUrl(), taskDetail.getExtendMediaUrl())){
                        if (PlayManager.getInstance().isPlaying()){
                            PlayManager.getInstance().pause();
                            pause_iv.setImageResource(R.mipmap.ic_record_play);
                        } else {
                            if (videoPaused) {
                                videoView.play(extendMediaUrl);
                            } else {
                                PlayManager.getInstance().start();
                            }
                            needLoadVideo = false;
                            record_view.reset();
                            pause_iv.setImageResource(R.mipmap.ic_record_pause);
                            pause_iv.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            case R.id.container_layout:
                if (TextUtils.equals(taskDetail.getExtendType(), "video")){
                    pause_iv.setVisibility(View.VISIBLE);
                    // Tapping the video area shows the button for 2 seconds, then hides it if the
                    // video is playing; pause_iv is null-checked because the view may be unbound
                    // by then.
                    pause_iv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pause_iv != null) {
                                if (PlayManager.getInstance().isPlaying()){
                                    pause_iv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, 2000);
                }
                break;
        }
    }

    private void playMainMedia() {
        String mediaUrl = taskDetail.getMediaUrl();
        // With main audio, loading shows until the player starts, and the guide animation runs
        // until completion or error. Without it, recording unlocks at once and the parsing video
        // starts if videoView exists, a URL is set and it has not started yet.
        if (!TextUtils.isEmpty(mediaUrl)) {
            showLoading();
            audioPlayer.playUrl(mainMediaKey, mediaUrl);
            guideAnimation.start();
        } else {
            record_view.reset();
            if (needLoadVideo && videoView != null && !TextUtils.isEmpty(taskDetail.getExtendMediaUrl())) {
                pause_iv.setImageResource(R.mipmap.ic_record_pause);
                videoView.play(taskDetail.getExtendMediaUrl());
                needLoadVideo = false;
            }
        }
        stopParsingAnimation();
    }

    /**
     * Follows PlayManager states. 1 hides loading and clears videoPaused. 4 and 6 (6 is logged as
     * a media load failure) mark the parsing video paused and show the play button when it is the
     * current URL. 6 also hides loading and stops the guide animation.
     */
    private PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long audioId, String url, int playState) {
            if (playState == 1) {
                hideLoading();
                videoPaused = false;
            } else if (playState == 4) {
                Log.d("RecordFragment", "onPLayStatusChange: " + playState);
                if (TextUtils.equals(PlayManager.getInstance().getUrl(), extendMediaUrl)) {
                    pause_iv.setVisibility(View.VISIBLE);
                    pause_iv.setImageResource(R.mipmap.ic_record_play);
                    videoPaused = true;
                }
            } else if (playState == 6){
                Log.d("RecordFragment", "onPLayStatusChange, 媒体加载失败");
                if (TextUtils.equals(PlayManager.getInstance().getUrl(), extendMediaUrl)) {
                    pause_iv.setVisibility(View.VISIBLE);
                    pause_iv.setImageResource(R.mipmap.ic_record_play);
                    videoPaused = true;
                }
                hideLoading();
                stopGuideAnimation();
            }
        }
    };
}
