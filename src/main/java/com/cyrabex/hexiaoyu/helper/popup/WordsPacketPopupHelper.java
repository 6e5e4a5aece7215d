/*
 * Shows a full-screen, bottom-animated card for a recognition task: an image or a video,
 * lyric-style text and optional extra text, with replay, play/pause and next controls. show()
 * binds the task, caps the root layout at 88% of the screen height, then shows the window and
 * registers a listener on the shared PlayManager. It also creates the image-card player, starts
 * the card's media and dims the activity window. PlayManager state codes and view taps drive the
 * play icon and the loading indicator. Every dismiss releases the players, removes the listener,
 * stops PlayManager and restores the window alpha. Next also hands the task's id, sort and content
 * to a NextListener.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.lang.reflect.Field;

/**
 * 识字卡片的弹窗
 */
public class WordsPacketPopupHelper implements View.OnClickListener {
    ImageView pictureIv;
    VideoViewCell videoView;
    // 视频播放icon
    ImageView videoPlayIv;
    // 视听说语句框
    KTVTextView wordsText;

    ImageView nextIv;
    ImageView replayYellowIv;
    TextView replayTv;
    // 识别后的语句，或者视频介绍字
    TextView recognizeTextTv;
    CardView videoLayoutCv;
    ScrollView mediaScrollView;
    // 根布局
    LinearLayout rootLayout;
    // 内容布局
    ViewGroup containerLayout;
    // 外部区域
    View outsideView;
    View contentView;
    PopupWindow popupWindow;
    /**
     * Loading display, finishing and window dimming all go through this activity; onClick also
     * casts it to PlayActivity for page logging.
     */
    private QLActivity activity;
    private View anchorView;
    /**
     * Card on screen: set by bindData() from show(), cleared by resetViews(), and read by
     * playback, release and the Next handler.
     */
    private CourseTaskDetailExtBean taskDetail;
    /**
     * True while the pause icon shown after a tap on the playing video is visible. Taps toggle it,
     * and the delayed runnable clears it.
     */
    private boolean pauseIconShown = false;
    /**
     * Kept as one final instance so removeCallbacks() can cancel exactly the auto-hide that was
     * posted on the play icon.
     */
    private final Runnable hidePauseIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayIv != null) {
                videoPlayIv.setVisibility(View.GONE);
                pauseIconShown = false;
            }
        }
    };
    private NextListener nextListener;
    /**
     * URL that playVideo() last passed to the video view; resetViews() and releasePlayers() clear
     * it.
     */
    private String videoUrl;
    /**
     * 用于播放图片类识字卡片的资源
     */
    private VideoPlayerManager recognitionPlayer;
    /**
     * Only state codes 1, 2, 4 and 6 change anything here; any other code is ignored. The listener
     * is added when the window is shown and removed in releasePlayers().
     */
    private PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long key, String url, int stateType) {
            if (stateType == 1) {
                // 播放识字卡片时也需要移除loading
                activity.hideLoading();
                // 开始播放时隐藏视频图片
                pictureIv.setVisibility(View.GONE);
                // The play icon is hidden together with the picture, so neither covers the media
                // once this state arrives.
                videoPlayIv.setVisibility(View.GONE);
            } else if (stateType == 4) {
                Log.d("WordsPacketViewHelper", "onPLayStatusChange: " + stateType);
                // Cancels any pending auto-hide first, so a timer from an earlier tap can't hide
                // the play icon set here.
                videoPlayIv.removeCallbacks(hidePauseIconRunnable);
                videoPlayIv.setImageResource(R.mipmap.icon_video_play);
                videoPlayIv.setVisibility(View.VISIBLE);
            } else if (stateType == 6) {
                Log.d("WordsPacketViewHelper", "onPLayStatusChange, 媒体加载失败");
                activity.hideLoading();
                // Retry goes back through playVideo(), which shows loading again and replays the
                // task's media URL. Exit only brings back the play icon.
                MediaFailDialog.show(activity)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                playVideo();
                            }

                            @Override
                            public void onExit() {
                                videoPlayIv.setVisibility(View.VISIBLE);
                            }
                        });
            } else if (stateType == 2) {
                // Only swaps the icon image; its visibility is left as it was.
                videoPlayIv.setImageResource(R.mipmap.icon_video_play);
            }
        }
    };
    private String playedUrl;

    public WordsPacketPopupHelper(QLActivity mContext, View mAnchorView) {
        // Starts without a task; show() supplies the card later.
        this(mContext, mAnchorView, null);
    }

    /**
     * The task passed here only lasts until show(), because bindData() resets it and stores the
     * new one.
     */
    public WordsPacketPopupHelper(QLActivity mContext, View mAnchorView, CourseTaskDetailExtBean courseTaskDetailExtBean) {
        activity = mContext;
        anchorView = mAnchorView;
        this.taskDetail = courseTaskDetailExtBean;
        initPopup();
    }

    private void initPopup() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_words_packet, null);
        contentView.setFocusable(false);
        contentView.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Focusable lets the popup window take key events, which the back-key listener below
        // depends on.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.bottom_popwindow_anim_style_word_packet);
        // Clipping off, a height that adds the status bar and the layout-in-screen flag together
        // let the window cover the full screen.
        popupWindow.setClippingEnabled(false);
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        enableLayoutInScreen();
        // 处理返回键
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and finishes the host activity. Returning true consumes
                // the key, so the activity does not handle it a second time.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    // 同时关闭Activity
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
        // Views have to be bound before bindListeners() attaches the dismiss and click handlers to
        // them.
        bindViews(contentView);
        bindListeners();
    }

    private void bindViews(View mContentView) {
        pictureIv = (ImageView) mContentView.findViewById(R.id.picture_iv);
        videoView = (VideoViewCell) mContentView.findViewById(R.id.video_view);
        videoPlayIv = (ImageView) mContentView.findViewById(R.id.video_play_iv);
        wordsText = (KTVTextView) mContentView.findViewById(R.id.words_tv);
        nextIv = (ImageView) mContentView.findViewById(R.id.next_iv);
        replayYellowIv = (ImageView) mContentView.findViewById(R.id.replay_yellow_iv);
        replayTv = (TextView) mContentView.findViewById(R.id.replay_tv);
        recognizeTextTv = (TextView) mContentView.findViewById(R.id.regnize_text_tv);
        FontUtils.applyLanting(recognizeTextTv);
        videoLayoutCv = (CardView) mContentView.findViewById(R.id.video_layout_cv);
        mediaScrollView = (ScrollView) mContentView.findViewById(R.id.media_sv);
        rootLayout = (LinearLayout) mContentView.findViewById(R.id.root_view);
        containerLayout = (ViewGroup) mContentView.findViewById(R.id.ll_container);
        outsideView = mContentView.findViewById(R.id.view_outside);
    }

    private void bindListeners() {
        // Runs on every dismiss, whether from Next, back or an outside tap, so playback cleanup
        // and the window-alpha restore happen in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.hideLoading();
                releasePlayers();
                containerLayout.setBackground(null);
                restoreBackground();
            }
        });
        nextIv.setOnClickListener(this);
        replayYellowIv.setOnClickListener(this);
        videoPlayIv.setOnClickListener(this);
        videoView.setOnClickListener(this);
        // A tap on the outside view closes the popup; a tap on the video view toggles the pause
        // icon.
        outsideView.setOnClickListener(this);
    }

    /**
     * 重置弹窗状态
     */
    private void resetViews() {
        // The task is cleared first, so a null card passed to show() leaves blank views and
        // nothing to play.
        this.taskDetail = null;
        this.videoUrl = null;
        recognizeTextTv.setVisibility(View.GONE);
        recognizeTextTv.setText("");
        wordsText.setText("");
    }

    private void bindData(CourseTaskDetailExtBean mCourseTaskDetailExtBean) {
        resetViews();
        this.taskDetail = mCourseTaskDetailExtBean;
        if (taskDetail == null) {
            Log.d("WordsPacketViewHelper", "setData: 没有数据");
            return;
        }

        // 显示媒体内容
        if ("img".equals(mCourseTaskDetailExtBean.getExtend())) {
            // "img" shows the picture and hides the video card. Any other extend value, null
            // included, shows the video card instead.
            pictureIv.setVisibility(View.VISIBLE);
            videoLayoutCv.setVisibility(View.GONE);
            String picUrl = taskDetail.getPicUrl();
            ImageLoader2.loadImage(pictureIv, picUrl);
        } else {
            pictureIv.setVisibility(View.GONE);
            videoLayoutCv.setVisibility(View.VISIBLE);

        }
        String content = taskDetail.getContentExt();
        String extraContent = taskDetail.getExtraContent();
        // Empty content leaves the text blank as resetViews() left it; the extra text is shown
        // only when non-empty.
        if (!TextUtils.isEmpty(content)) {
            wordsText.setText(content);
        }
        if (!TextUtils.isEmpty(extraContent)) {
            recognizeTextTv.setText(extraContent);
            recognizeTextTv.setVisibility(View.VISIBLE);
        } else {
            recognizeTextTv.setVisibility(View.GONE);
        }
    }

    /**
     * Everything after sizing runs synchronously in the callback. The window is shown before
     * playback starts, and the player error handler stays silent while the window is not showing.
     */
    public void show(CourseTaskDetailExtBean mCourseTaskDetailExtBean) {
        bindData(mCourseTaskDetailExtBean);
        // 计算弹窗高度
        setPopupWindowHeight(new HeightCallback() {
            @Override
            public void onReady() {
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                // Paired with removeListener() in releasePlayers(), which the dismiss listener
                // calls, so each show adds one listener and each dismiss removes it.
                PlayManager.getInstance().addListener(playStatusListener);
                // A new VideoPlayerManager is created on every show. It has to exist before
                // playRecognizeWords(), which uses it for image cards, and before the play-icon
                // tap path releases it.
                initPlayer();
                playRecognizeWords();
                dimBackground();
            }
        });
    }

    interface HeightCallback {
        void onReady();
    }

    /**
     * Errors raise the retry dialog only while the popup is showing and the activity is not
     * finishing. Retry replays the card through playRecognizeWords().
     */
    private void initPlayer() {
        recognitionPlayer = new VideoPlayerManager();
        recognitionPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                if (popupWindow == null || !popupWindow.isShowing()) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                // 内容播放失败时，显示dialog提示并提供重试功能
                MediaFailDialog.show(activity)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                playRecognizeWords();
                            }

                            @Override
                            public void onExit() {

                            }
                        });
            }
        });
        recognitionPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                if (popupWindow == null || !popupWindow.isShowing()) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }

            }
        });
    }

    /**
     * Image cards play the extendExt URL through recognitionPlayer, with a toast when that URL is
     * empty. Video cards go to playVideo(). A null task or an empty extend plays nothing.
     */
    private void playRecognizeWords() {
        Log.i("WordsPacketViewHelper", "playRecogWords: ");
        if (taskDetail != null && !TextUtils.isEmpty(taskDetail.getExtend())) {
            if("img".equals(taskDetail.getExtend())){
                if(!TextUtils.isEmpty(taskDetail.getExtendExt())){
                    recognitionPlayer.play(taskDetail.getExtendExt());
                }else {
                    ToastUtils.showText("图片URL为空");
                }
            }else if("video".equals(taskDetail.getExtend())) {
                playVideo();
            }
        }
    }

    /**
     * Loading is shown with a delay. It is hidden by the PlayManager listener on state 1 or 6, or
     * right here when the media URL is empty.
     */
    private void playVideo() {
        Log.d("WordsPacketViewHelper", "playVideo");
        activity.showLoadingDelayed();
        videoUrl = taskDetail.getMediaUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.play(videoUrl);
        } else {
            activity.hideLoading();
            ToastUtils.showText("视频格式为空");
        }
    }

    /**
     * Only a showing window is dismissed; its dismiss listener then does the cleanup.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Stopping the shared PlayManager ends whatever it was playing, not only this card's video.
     * The video view's URL is cleared only for video cards.
     */
    public void releasePlayers() {
        Log.d("WordsPacketViewHelper", "releasePlayers");
        PlayManager.getInstance().removeListener(playStatusListener);
        if (recognitionPlayer != null) {
            recognitionPlayer.release();
        }
        PlayManager.getInstance().stop();
        this.playedUrl = null;
        this.videoUrl = null;
        if (taskDetail != null && "video".equals(taskDetail.getExtend())) {
            videoView.clearUrl();
        }
    }

    /**
     * Next calls this listener with the tag, task id, sort and content; with no listener, Next
     * still closes the popup and logs.
     */
    public void setOnNextListener(NextListener mNextListener) {
        this.nextListener = mNextListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_iv:
                dismiss();
                activity.hideLoading();
                releasePlayers();
                if (nextListener != null) {
                    nextListener.onNext("WordsPacketViewHelper", taskDetail.getId(), taskDetail.getSort(), taskDetail.getContent());
                }
                LogHelper.logPlayPage((PlayActivity) activity, "recognizeFinished");
                break;
            case R.id.replay_yellow_iv:
                // Replay hides the play icon and restarts the card's media through
                // playRecognizeWords().
                videoPlayIv.setVisibility(View.GONE);
                playRecognizeWords();
                LogHelper.logPlayPage((PlayActivity) activity, "recognizeRelearning");
                break;
            case R.id.video_play_iv:
                // When PlayManager is playing, the tap pauses and cancels the auto-hide so the
                // icon stays. In state 2 it resumes and hides the icon. Otherwise it releases the
                // image-card player and starts the video afresh.
                if (PlayManager.getInstance().isPlaying()) {
                    videoView.pause();
                    videoPlayIv.removeCallbacks(hidePauseIconRunnable);
                } else if (PlayManager.getInstance().getState() == 2) {
                    videoView.resume();
                    videoPlayIv.setVisibility(View.GONE);
                    pauseIconShown = false;
                } else {
                    recognitionPlayer.release();
                    playVideo();
                }
                break;
            case R.id.video_view:
                // Taps on the video toggle the pause icon only while something is playing. A first
                // tap shows it for 2 s; a second tap hides it at once and cancels the timer.
                if (!PlayManager.getInstance().isPlaying()) {
                    break;
                }
                if (pauseIconShown) {
                    videoPlayIv.setVisibility(View.GONE);
                    videoPlayIv.removeCallbacks(hidePauseIconRunnable);
                    pauseIconShown = false;
                } else {
                    pauseIconShown = true;
                    videoPlayIv.setImageResource(R.mipmap.icon_video_pause);
                    videoPlayIv.setVisibility(View.VISIBLE);
                    // 播放暂停按钮，2秒后自动消失
                    videoPlayIv.postDelayed(hidePauseIconRunnable, 2000);
                }
                break;
            case R.id.ll_container:
            case R.id.view_outside:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置弹窗的高度
     */
    private void setPopupWindowHeight(HeightCallback callback) {
        // 定义弹窗最大高度
        int maxHeight = ScreenUtil.getScreenHeight(activity) / 100 * 88;

        // 测量父布局的高度
        rootLayout.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs on both axes, so the root reports the full height
        // its content asks for.
        int rootLayoutHeight = rootLayout.getMeasuredHeight();
        // On a 1920-pixel screen the cap is 1920 / 100 * 88 = 19 * 88 = 1672. Content measuring
        // 2000 gets 1672, while content at 1200 keeps 1200. Because the division runs first, the
        // cap drops to a multiple of 88.
        int height = rootLayoutHeight <= maxHeight ? rootLayoutHeight : maxHeight;

        // 设置父布局高度
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                rootLayout.getLayoutParams().width,
                height
        );
        // The new params keep only the current width and the chosen height.
        rootLayout.setLayoutParams(parentParams);
        // The callback runs synchronously here; with a null callback the window is not shown.
        if (callback != null) {
            callback.onReady();
        }
    }

    private void setPopupWindowHeightAdapt(HeightCallback callback) {
        if (taskDetail == null || TextUtils.isEmpty(taskDetail.getExtend())) {
            // 不适配，弹窗的高度不超过最大高度
            // 定义弹窗最大高度
            int maxHeight = ScreenUtil.getScreenHeight(activity) / 100 * 88;

            // 获取父布局的高度
            int rootLayoutHeight = rootLayout.getMeasuredHeight();
            int height = rootLayoutHeight <= maxHeight ? rootLayoutHeight : maxHeight;
            // 设置父布局高度
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                    rootLayout.getLayoutParams().width,
                    height
            );
            rootLayout.setLayoutParams(parentParams);
            return;
        }
        // 媒体类型
        if (taskDetail.getExtend().equals("img")) {
            // 图片类识字卡片
            setPopupWindowHeightAdpt_Img(callback);
        } else if (taskDetail.getExtend().equals("video")) {
            // 视频类识字卡片
            setPopupWindowHeightAdpt_Video(callback);
        }
    }

    private void setPopupWindowHeightAdpt_Video(HeightCallback callback) {
        // 测量父布局的高度
        rootLayout.measure(0, 0);
        int height = rootLayout.getMeasuredHeight();

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                rootLayout.getLayoutParams().width,
                height
        );
        rootLayout.setLayoutParams(parentParams);
        if (callback != null) {
            callback.onReady();
        }

    }

    private void setPopupWindowHeightAdpt_Img(HeightCallback callback) {
        // 适配图片类型
        if (!TextUtils.isEmpty(taskDetail.getPicUrl())) {
            rootLayout.measure(0, 0);
            // 父布局测量高度
            int height = rootLayout.getMeasuredHeight();
            ImageLoader2.loadBitmap(pictureIv.getContext(), taskDetail.getPicUrl(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap == null) {
                        Log.e("displayImageAdaptWidth", "获取Bitmap为空");
                    } else {
                        Log.i("displayImageAdaptWidth", "图片信息:width:" + bitmap.getWidth() + "======height:" + bitmap.getHeight());
                        // 按图片比例计算高度
                        int pictureWidth = pictureIv.getLayoutParams().width;
                        int pictureHeight = (int) (pictureWidth * ((double) bitmap.getHeight() / (double) bitmap.getWidth()));
                        pictureIv.measure(0, 0);
                        // 计算高度与测量高度的差值
                        int wrapHeight = pictureHeight - pictureIv.getMeasuredHeight();
                        Log.i("displayImageAdaptWidth", "ImageView信息(pre):width" + pictureIv.getLayoutParams().width + "======height:" + pictureIv.getLayoutParams().height);
                        Log.i("displayImageAdaptWidth", "ImageView信息(after):width" + pictureWidth + "======height:" + pictureHeight);
                        pictureIv.getLayoutParams().height = pictureHeight;
                        LinearLayout.LayoutParams parentParams = null;
                        int newHeight = height + wrapHeight;
                        int maxHeight = ScreenUtil.getScreenHeight(activity) / 100 * 88;
                        newHeight = newHeight > maxHeight ? maxHeight : newHeight;
                        parentParams = new LinearLayout.LayoutParams(rootLayout.getLayoutParams().width, newHeight);
                        rootLayout.setLayoutParams(parentParams);
                        if (callback != null) {
                            callback.onReady();
                        }
                    }
                }
            });
        }
    }

    /**
     * enable PopupWindow in screen
     */
    @SuppressLint("PrivateApi")
    private void enableLayoutInScreen() {
        // On API 21 and up, reflection turns on PopupWindow's private mLayoutInScreen flag so the
        // window uses full-screen coordinates. A missing or inaccessible field only prints its
        // stack trace and leaves the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field e = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                e.setAccessible(true);
                e.set(popupWindow, Boolean.valueOf(true));
            } catch (NoSuchFieldException noSuchFieldEx) {
                noSuchFieldEx.printStackTrace();
            } catch (IllegalAccessException illegalAccessEx) {
                illegalAccessEx.printStackTrace();
            }

        }
    }

    /**
     * The activity window is set to 0.4 alpha while the popup is up; restoreBackground() sets 1.0
     * again from the dismiss listener.
     */
    private void dimBackground() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.4f;    // 设置为半透明
        window.setAttributes(params);
    }

    private void restoreBackground() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /**
     * Receives the tag "WordsPacketViewHelper" with the task's id, sort and content when Next is
     * tapped, after the popup has been dismissed and the players released.
     */
    public interface NextListener {
        void onNext(String tag, long taskId, int sort, String content);
    }
}
