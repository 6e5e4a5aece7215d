/*
 * Shows a near-full-screen popup for one course task and drives a fixed playback sequence with its
 * two players. show binds the task's picture and lyric text, registers a listener on the shared
 * PlayManager and plays the extend audio through a VideoPlayerManager a set number of times. After
 * that it plays the main media with KTV lyric highlighting, then optionally the extend video.
 * Completion and failure callbacks chain each step to the next, and failures offer retry or exit
 * through MediaFailDialog. Dismissing the popup by any route runs release, which unregisters the
 * listener and stops both players.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.LrcData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.LrcParser;
import com.cyrabex.hexiaoyu.utils.StringUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

import java.util.List;

/**
 * Also acts as the click listener for the next, replay and video play icons, and onClick tells
 * them apart by view id.
 */
public class RecogReadPopViewHelper implements View.OnClickListener {

    View contentView;
    PopupWindow popupWindow;
    ImageView pictureView;
    VideoViewCell videoView;
    ImageView videoPlayIcon;
    KTVTextView wordsView;
    ImageView nextIcon;
    ImageView replayIcon;
    TextView replayText;
    TextView recognizeText;

    private OnNextListener onNextListener;
    private QLActivity activity;
    private View anchorView;
    private CourseTaskDetailExtBean courseTask;
    /**
     * Set only by playMedia and cleared by release, so playback callbacks can tell main-media
     * events apart by comparing URLs.
     */
    private String mediaUrl;
    /**
     * Set only by playVideo and cleared by release, for the same URL matching in mediaListener.
     */
    private String extendMediaUrl;
    private KtvLrcHelper lyricController;
    private VideoPlayerManager audioPlayer;
    /**
     * Counts completed extend-audio plays in the current round and is compared against totalCount
     * in the completion listener.
     */
    private int finishedCount;
    /**
     * Target number of extend-audio plays, parsed from the task's contentExt in initPlayer and
     * forced to 0 by the replay button.
     */
    private int totalCount;

    public RecogReadPopViewHelper(QLActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initPopup();
    }

    /**
     * Builds the popup once per helper: full screen width, and screen height minus 90dp.
     */
    private void initPopup() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_words_read, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        int height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dpToPx(activity, 90.0F);
        popupWindow.setHeight(height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.bottom_popwindow_anim_style);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on the content view closes the popup and also finishes the host activity,
                // and the event is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
        bindViews(contentView);
        bindListeners();
    }

    private void bindViews(View contentView) {
        pictureView = (ImageView) contentView.findViewById(R.id.picture_iv);
        videoView = (VideoViewCell) contentView.findViewById(R.id.video_view);
        videoPlayIcon = (ImageView) contentView.findViewById(R.id.video_play_iv);
        wordsView = (KTVTextView) contentView.findViewById(R.id.words_tv);
        nextIcon = (ImageView) contentView.findViewById(R.id.next_iv);
        replayIcon = (ImageView) contentView.findViewById(R.id.replay_yellow_iv);
        replayText = (TextView) contentView.findViewById(R.id.replay_tv);
        recognizeText = (TextView) contentView.findViewById(R.id.regnize_text_tv);

    }

    private void bindListeners() {
        // Every dismissal, whether by back key, the next button or dismiss(), goes through here,
        // so players are always stopped when the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                release();
            }
        });
        nextIcon.setOnClickListener(this);
        replayIcon.setOnClickListener(this);
        videoPlayIcon.setOnClickListener(this);
    }

    /**
     * The task is stored even when null, because show checks the stored field right after this
     * call to decide whether to open at all.
     */
    private void bindData(CourseTaskDetailExtBean courseTask) {
        this.courseTask = courseTask;
        if (this.courseTask == null) {
            Log.d("RecogReadPopViewHelper", "setData: 没有数据");
            return;
        }
        pictureView.setVisibility(View.VISIBLE);
        String picUrl = this.courseTask.getPicUrl();
        ImageLoader2.loadImage(pictureView, picUrl);
        showWords();
    }

    private void showWords() {
        // The task's extend string is parsed as LRC, and the parser's plain text, prefixed with
        // four tabs, is shown while its timed entries drive KtvLrcHelper.
        LrcParser parser = new LrcParser();
        List<LrcData> lrcList = parser.parse(courseTask.getExtend());
        String text = parser.getText();
        wordsView.setText("\t\t\t\t" + text);

        String content = courseTask.getContent();
        // An empty content leaves the flag text and the recognize label unchanged.
        if (!TextUtils.isEmpty(content)) {
            wordsView.setFlagText(content);
            recognizeText.setText(content);
        }

        lyricController = new KtvLrcHelper(wordsView, lrcList);
    }


    /**
     * Registered on the shared PlayManager in show and removed in release; events for any other
     * task id are ignored.
     */
    private PlayStateListener mediaListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long id, String url, int status) {
            if (id != courseTask.getId()) {
                return;
            }
            // 1: playing, 4: completed, 6: media failed to load
            if (status == 1) {
                activity.hideLoading();

                // Main media starting restarts the lyric highlighting; the extend URL starting
                // hides the picture and play icon.
                if (TextUtils.equals(mediaUrl, url)) {
                    lyricController.restart();
                } else if (TextUtils.equals(extendMediaUrl, url)) {
                    pictureView.setVisibility(View.GONE);
                    videoPlayIcon.setVisibility(View.GONE);
                }
            } else if (status == 4) {
                Log.d("RecogReadPopViewHelper", "onPLayStatusChange: " + status);
                // Finishing the main media clears the lyric highlight and, only for video-type
                // tasks, goes on to the extend video.
                if (TextUtils.equals(mediaUrl, url)) {
                    lyricController.stop();
                    lyricController.reset();
                    if (isVideoExtend()) {
                        playVideo();
                    }
                } else if (TextUtils.equals(extendMediaUrl, url)) {
                    videoPlayIcon.setVisibility(View.VISIBLE);
                }
            } else if (status == 6) {
                Log.d("RecogReadPopViewHelper", "onPLayStatusChange, 媒体加载失败");
                activity.hideLoading();
                MediaFailDialog.show(activity)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                // Retry repeats whichever source failed, and a main-media retry
                                // shows the loading indicator immediately.
                                if (TextUtils.equals(mediaUrl, url)) {
                                    playMedia(false);
                                } else if (TextUtils.equals(extendMediaUrl, url)) {
                                    playVideo();
                                }
                            }

                            @Override
                            public void onExit() {
                                // Exit after a main-media failure skips to the video, if any. Exit
                                // after a video failure moves to the next task.
                                if (TextUtils.equals(mediaUrl, url)) {
                                    if (isVideoExtend()) {
                                        playVideo();
                                    }
                                } else if (TextUtils.equals(extendMediaUrl, url)) {
                                    if (onNextListener != null) {
                                        onNextListener.onNext("RecogReadPopViewHelper",
                                                courseTask.getId(), courseTask.getSort(),
                                                courseTask.getContent());
                                    }
                                }
                            }
                        });
            }
        }
    };


    /**
     * Plays the task's main media.
     * @param finished true once the extend audio has finished; shows the loading indicator delayed
     */
    private void playMedia(boolean finished) {
        mediaUrl = this.courseTask.getMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            if (finished) {
                activity.showLoadingDelayed();
            } else {
                activity.showLoading();
            }
            PlayManager.getInstance().playWithStartTime(courseTask.getId(), mediaUrl);
        }
    }

    /**
     * Order matters: the listener is added before anything plays, and initPlayer must run before
     * playExtendAudio because it creates audioPlayer.
     */
    public void show(CourseTaskDetailExtBean courseTask) {
        bindData(courseTask);
        if (this.courseTask == null) {
            return;
        }
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        PlayManager.getInstance().addListener(mediaListener);
        initPlayer();
        playExtendAudio();
    }


    private void initPlayer() {
        // contentExt gives the repetition count, with 1 passed as the fallback; for example "3"
        // plays the extend audio three times before the main media.
        totalCount = StringUtils.parseInt(courseTask.getContentExt(), 1);
        finishedCount = 0;

        // A new extend-audio player is created on every show; release frees the previous one on
        // dismiss.
        audioPlayer = new VideoPlayerManager();
        audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                // Errors arriving after the popup closed or while the activity is finishing are
                // ignored.
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    recognizeText.clearAnimation();
                    MediaFailDialog.show(activity)
                            .setActionListener(new MediaFailDialog.ActionListener() {
                                @Override
                                public void onRetry() {
                                    playExtendAudio();
                                }

                                @Override
                                public void onExit() {
                                    // Giving up on the extend audio skips straight to the main
                                    // media.
                                    playMedia(false);
                                }
                            });
                }
            }
        });
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // With totalCount 2, the first completion makes finishedCount 1 and replays;
                    // the second makes it 2, stops the pulse and starts the main media with a
                    // delayed loading indicator.
                    finishedCount++;
                    if (finishedCount < totalCount) {
                        playExtendAudio();
                    } else {
                        recognizeText.clearAnimation();
                        playMedia(true);
                    }
                }
            }
        });
    }

    private void playExtendAudio() {
        audioPlayer.play(courseTask.getExtendAudioUrl());

        // The pulse starts only when no animation is attached, so repeated plays in one round
        // don't restart it.
        if (recognizeText.getAnimation() == null) {
            recognizeText.clearAnimation();
            ViewAnimations.pulse(recognizeText);
        }
    }

    private boolean isVideoExtend() {
        // Only the exact string "video" counts, and a null extendContent gives false.
        if (TextUtils.equals("video", courseTask.getExtendContent())) {
            return true;
        }
        return false;
    }

    /**
     * Records extendMediaUrl before playing so mediaListener can recognise the video's events; an
     * empty URL plays nothing.
     */
    private void playVideo() {
        Log.d("RecogReadPopViewHelper", "playVideo");

        this.extendMediaUrl = courseTask.getExtendMediaUrl();
        if (!TextUtils.isEmpty(this.extendMediaUrl)) {
            activity.showLoadingDelayed();
            this.videoView.play(extendMediaUrl);
        }
    }

    /**
     * Closing the popup triggers release through the dismiss listener.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Clears both media URLs and the video's URL so the next show starts without leftovers from
     * this task.
     */
    public void release() {
        Log.d("RecogReadPopViewHelper", "releasePlayers");
        PlayManager.getInstance().removeListener(mediaListener);
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        PlayManager.getInstance().stop();
        mediaUrl = null;
        extendMediaUrl = null;
        videoView.clearUrl();
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public void setOnNextListener(OnNextListener onNextListener) {
        this.onNextListener = onNextListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next closes the popup, reports the task's id, sort and content to the listener and logs
        // the event; the cast requires the host to be a PlayActivity.
        if (id == R.id.next_iv) {
            dismiss();
            activity.hideLoading();
            release();
            if (onNextListener != null) {
                onNextListener.onNext("RecogReadPopViewHelper", courseTask.getId(), courseTask.getSort(), courseTask.getContent());
            }
            LogHelper.logPlayPageBury((PlayActivity) activity, "recognizeFinished");
        } else if (id == R.id.replay_yellow_iv) {
            // With totalCount 0, the first extend-audio completion makes finishedCount 1, which is
            // not below 0, so a replay round plays the extend audio once and then the main media.
            totalCount = 0;
            finishedCount = 0;
            pictureView.setVisibility(View.VISIBLE);
            videoPlayIcon.setVisibility(View.GONE);

            String picUrl = courseTask.getPicUrl();
            ImageLoader2.loadImage(pictureView, picUrl);
            // Stops the main media and the lyric highlight before the extend audio restarts, and
            // restores the picture the video may have hidden.
            PlayManager.getInstance().stop();
            lyricController.stop();
            playExtendAudio();
            LogHelper.logPlayPageBury((PlayActivity) activity, "recognizeRelearning");
        } else if (id == R.id.video_play_iv) {
            // The extend-audio player is released before the video starts, so the two don't play
            // at once.
            audioPlayer.release();
            playVideo();
        }
    }

    public interface OnNextListener {
        /**
         * tag names the reporting helper; id, sort and content describe the finished task.
         */
        void onNext(String tag, long id, int sort, String content);
    }

}
