/*
 * Shows a bottom popup for one recognize-and-read item and plays it in three stages. First the
 * word audio plays a set number of times while its text pulses with a scale animation. Then a
 * narration clip plays, and its lyric timing drives the highlighting of the text. Last, a video
 * plays if the item's extend content is "video". show() loads the data, opens the popup, registers
 * a status callback on the shared PlayManager and starts the first stage. VideoPlayerManager
 * completion callbacks count the word plays, while PlayManager status callbacks, filtered by item
 * id and URL, move from narration to video. Any dismissal releases both players and unregisters
 * the callback.
 */
package com.cyrabex.hexiaoyu.helper.playpage;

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
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.play.OnPlayStatusChange;
import com.cyrabex.hexiaoyu.manager.play.PlayManager;
import com.cyrabex.hexiaoyu.model.data.LrcData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.LrcParser;
import com.cyrabex.hexiaoyu.utils.StringUtils;
import com.cyrabex.hexiaoyu.utils.XiaoYuAnimationUtils;

import java.util.List;

public class RecogReadPopViewHelper implements View.OnClickListener {

    private static final String TAG = "RecogReadPopViewHelper";

    private OnNextListener mOnNextListener;

    private CourseTaskDetailExtBean mCourseTaskDetailExtBean;
    private UpdatePlayTextHelper mUpdatePlayTextHelper;

    private QLActivity mActivity;
    private String mLrcMediaUrl;
    private String mVideoUrl;
    private VideoPlayerManager mMediaPlayerHelper;
    /**
     * How many times the word audio plays, parsed from getContentExt; mPlayWordsCount counts the
     * completed plays against it.
     */
    private int mMaxPlayWordCount;
    private int mPlayWordsCount;

    /**
     * PlayManager reports every playback here. The id check drops events for other items, and the
     * URL comparisons decide whether an event belongs to the narration clip or the video.
     */
    private OnPlayStatusChange mOnPlayStatusChange = new OnPlayStatusChange() {
        @Override
        public void onPLayStatusChange(long id, String url, int status) {
            //自主朗读解析语音 播放完 播放视频
            if (id == mCourseTaskDetailExtBean.getId()) {
                if (status == 1) {// 开始播放
                    mActivity.hideLoading();
                    // Narration start runs the timer that highlights the text, and video start
                    // hides the cover picture and the play button.
                    if (TextUtils.equals(mLrcMediaUrl, url)) {
                        mUpdatePlayTextHelper.startTextTimer();
                    } else if (TextUtils.equals(mVideoUrl, url)) {
                        picture_iv.setVisibility(View.GONE);
                        video_play_iv.setVisibility(View.GONE);
                    }
                } else if (status == 4) {// 播放结束
                    Log.d(TAG, "onPLayStatusChange: " + status);
                    // At the end of narration the timer stops, the whole text is marked complete,
                    // and playback moves on to the video only if the item has one. At the end of
                    // the video the play button is shown again so the user can rewatch.
                    if (TextUtils.equals(mLrcMediaUrl, url)) {
                        mUpdatePlayTextHelper.stopTextTimer();
                        mUpdatePlayTextHelper.setTextToComlete();
                        if (checkHadVideo()) {
                            playVideo();
                        }
                    } else if (TextUtils.equals(mVideoUrl, url)) {
                        video_play_iv.setVisibility(View.VISIBLE);
                    }
                } else if (status == 6) {// 播放出错
                    Log.d(TAG, "onPLayStatusChange, 媒体加载失败");
                    mActivity.hideLoading();
                    // Retry replays whichever media failed. Exit skips that stage: a failed
                    // narration moves on to the video if there is one, and a failed video reports
                    // the item to OnNextListener without dismissing the popup, unlike the next
                    // button.
                    MediaFailDialog.show(mActivity).setActionListener(
                            new MediaFailDialog.ActionListener() {

                                @Override
                                public void onRetry() {
                                    if (TextUtils.equals(mLrcMediaUrl, url)) {
                                        playLrcMedia(false);
                                    } else if (TextUtils.equals(mVideoUrl, url)) {
                                        playVideo();
                                    }
                                }

                                @Override
                                public void onExit() {
                                    if (TextUtils.equals(mLrcMediaUrl, url)) {
                                        if (checkHadVideo()) {
                                            playVideo();
                                        }
                                    } else if (TextUtils.equals(mVideoUrl, url)
                                            && mOnNextListener != null) {
                                        mOnNextListener.onNextClick(TAG,
                                                mCourseTaskDetailExtBean.getId(),
                                                mCourseTaskDetailExtBean.getSort(),
                                                mCourseTaskDetailExtBean.getContent());
                                    }
                                }

                            });
                }
            }
        }
    };

    /**
     * Anchor view for showAtLocation; the view fields below are filled by initView from the
     * inflated popup layout.
     */
    private View parentView;
    PopupWindow mPopupWindow;

    View popView;
    ImageView picture_iv;
    VideoViewCell video_view;
    ImageView video_play_iv;
    KTVTextView words_tv;

    ImageView next_iv;
    ImageView replay_yellow_iv;
    TextView replay_tv;

    TextView regnize_text_tv;

    public RecogReadPopViewHelper(QLActivity activity, View parentView) {
        this.mActivity = activity;
        this.parentView = parentView;
        init();
    }

    /**
     * Builds the popup once per helper, full screen width and screen height minus 90dp, and
     * anchored at the bottom when shown. The popup window is neither focusable nor
     * outside-touchable, so back-key handling depends on the content view's own key listener.
     */
    private void init() {
        //加载弹出框的布局
        popView = LayoutInflater.from(mActivity).inflate(R.layout.popup_words_read, null);
        // The content view takes focus so that the key listener below can receive the back key.
        popView.setFocusable(true);// 这个很重要
        popView.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(popView);
        mPopupWindow.setWidth(ScreenUtil.getScreenWidth(mActivity));

        int height = ScreenUtil.getScreenHeight(mActivity) - ScreenUtil.dpToPx(mActivity, 90);
        mPopupWindow.setHeight(height);

        //加载动画，进入退出
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.bottom_popwindow_anim_style);

        //键盘监听连接
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isBackClick = false;
                // Back dismisses the popup, which triggers releasePlayers through the dismiss
                // listener, and then finishes the activity. Other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isBackClick = true;
                    dismiss();
                    mActivity.finish();
                }
                return isBackClick;
            }
        });

        initView(popView);
        initEvent();
    }

    private void initView(View popView) {
        picture_iv = popView.findViewById(R.id.picture_iv);
        video_view = popView.findViewById(R.id.video_view);
        video_play_iv = popView.findViewById(R.id.video_play_iv);

        words_tv = popView.findViewById(R.id.words_tv);

        next_iv = popView.findViewById(R.id.next_iv);
        replay_yellow_iv = popView.findViewById(R.id.replay_yellow_iv);
        replay_tv = popView.findViewById(R.id.replay_tv);
        regnize_text_tv = popView.findViewById(R.id.regnize_text_tv);
    }

    private void initEvent() {
        // Every path that closes the popup, including the back key and the next button, releases
        // the players here.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                releasePlayers();
            }

        });
        next_iv.setOnClickListener(this);
        replay_yellow_iv.setOnClickListener(this);
        video_play_iv.setOnClickListener(this);
    }

    /**
     * A null bean is only logged. Otherwise the cover picture is loaded and the lyrics are parsed,
     * which creates the mUpdatePlayTextHelper that the status callback uses.
     */
    private void setData(CourseTaskDetailExtBean courseTaskDetailExtBean) {
        mCourseTaskDetailExtBean = courseTaskDetailExtBean;
        //准备播放所有数据
        if (mCourseTaskDetailExtBean == null) {
            Log.d(TAG, "setData: 没有数据");
        } else {
            picture_iv.setVisibility(View.VISIBLE);
            String picurl = mCourseTaskDetailExtBean.getPicUrl();
            ImageLoader2.loadImage(picture_iv, picurl);
            parseLrcText();
        }
    }

    private void parseLrcText() {
        LrcParser utils = new LrcParser();
        // The extend field holds the timed lyric lines, and getText returns their combined text,
        // which is shown after four tabs of indent.
        List<LrcData> lrcDataList = utils.parse(
                mCourseTaskDetailExtBean.getExtend());
        String allText = utils.getText();
        words_tv.setText("\t\t\t\t" + allText);
        String content = mCourseTaskDetailExtBean.getContent();
        // When content is present, it is flagged inside the lyric text and shown as the word in
        // regnize_text_tv.
        if (!TextUtils.isEmpty(content)) {
            words_tv.setFlagText(content);
            regnize_text_tv.setText(content);
        }

        // A new text helper is created on each show and bound to this item's parsed lines.
        mUpdatePlayTextHelper = new UpdatePlayTextHelper(words_tv, lrcDataList);
    }

    /**
     * 播放介绍的语音
     */
    private void playLrcMedia(boolean isNeedDelay) {
        // The URL is stored before playing so that the status callback can match it. If it is
        // empty, no loading indicator appears, nothing plays and the video stage is never reached
        // by this path. isNeedDelay is true only when the word loop finishes.
        mLrcMediaUrl = mCourseTaskDetailExtBean.getMediaUrl();
        if (!TextUtils.isEmpty(mLrcMediaUrl)) {
            if (isNeedDelay) {
                mActivity.showLoadingDelayed();
            } else {
                mActivity.showLoading();
            }
            PlayManager.getInstance().playByUrl(mCourseTaskDetailExtBean.getId(),
                    mLrcMediaUrl);
        }
    }

    /**
     * setData runs first so the popup opens already filled. The status callback is registered
     * before any PlayManager playback starts, since narration only begins after the word loop.
     */
    public void show(CourseTaskDetailExtBean courseTaskDetailExtBean) {
        setData(courseTaskDetailExtBean);
        mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        PlayManager.getInstance().addOnPlayStatusChange(mOnPlayStatusChange);
        initRecogWordsPlayer();
        playRecogWords();
    }

    /**
     * 内容扩展 in 识别读逻辑 新品
     */
    private void initRecogWordsPlayer() {
        // 1 is passed as the fallback value. For example, "3" plays the word audio three times
        // before narration starts.
        mMaxPlayWordCount = StringUtils.parseInt(mCourseTaskDetailExtBean.getContentExt(),
                1);
        mPlayWordsCount = 0;

        // A fresh player is created on every show; releasePlayers releases the previous one.
        mMediaPlayerHelper = new VideoPlayerManager();
        mMediaPlayerHelper.setOnErrorListener(
                new VideoPlayerManager.OnPlayerErrorListener() {

                    @Override
                    public void onPlayerError() {
                        // Errors are ignored once the popup has closed or the activity is
                        // finishing. Otherwise retry plays the word again, and exit skips straight
                        // to narration with the loading indicator shown at once.
                        if (mPopupWindow == null || !mPopupWindow.isShowing()
                                || mActivity.isFinishing()) {

                        } else {
                            regnize_text_tv.clearAnimation();
                            MediaFailDialog.show(mActivity).setActionListener(
                                    new MediaFailDialog.ActionListener() {

                                        @Override
                                        public void onRetry() {
                                            playRecogWords();
                                        }

                                        @Override
                                        public void onExit() {
                                            playLrcMedia(false);
                                        }

                                    });
                        }
                    }

                });

        mMediaPlayerHelper.setOnCompletionListener(
                new VideoPlayerManager.OnPlayerCompletionListener() {

                    @Override
                    public void onPlayerCompletion() {
                        if (mPopupWindow == null || !mPopupWindow.isShowing()
                                || mActivity.isFinishing()) {

                        } else {
                            // Example with a maximum of 2: the first completion makes the count 1,
                            // and 1 < 2 plays the word again. The second makes it 2, which stops
                            // the animation and starts narration with a delayed loading indicator.
                            mPlayWordsCount++;
                            if (mPlayWordsCount < mMaxPlayWordCount) {
                                playRecogWords();
                            } else {
                                regnize_text_tv.clearAnimation();
                                playLrcMedia(true);//播放介绍的语音
                            }

                        }
                    }
                });
    }

    private void playRecogWords() {
        mMediaPlayerHelper.play(mCourseTaskDetailExtBean.getExtendAudioUrl());
        // Each loop calls this method, so the animation is started only when none is attached to
        // the text.
        if (regnize_text_tv.getAnimation() == null) {//防止多次创建
            regnize_text_tv.clearAnimation();
            XiaoYuAnimationUtils.setScaleAnimation(regnize_text_tv);
        }
    }

    /**
     * The video stage exists only when extendContent equals "video" exactly.
     */
    private boolean checkHadVideo() {
        return TextUtils.equals("video",
                mCourseTaskDetailExtBean.getExtendContent());
    }

    private void playVideo() {
        Log.d(TAG, "playVideo");
        mActivity.showLoadingDelayed();
        // The URL is stored before playing so that the status callback can recognise video events.
        mVideoUrl = mCourseTaskDetailExtBean.getExtendMediaUrl();
        video_view.play(mVideoUrl);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void releasePlayers() {
        Log.d(TAG, "releasePlayers");

        // Clearing both URLs makes late status events for the old media match nothing. The method
        // also runs a second time from the next button after dismiss has already called it.
        PlayManager.getInstance().removeOnPlayStatusChange(mOnPlayStatusChange);
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.release();
        }
        PlayManager.getInstance().stop();
        mLrcMediaUrl = null;
        mVideoUrl = null;
        video_view.clearUrl();
    }

    public boolean isShowing() {
        // Null-safe check of whether the popup is currently showing.
        if (mPopupWindow == null) {
            return false;
        }
        return mPopupWindow.isShowing();
    }

    /**
     * @param onNextListener 注册按钮点击，next
     */
    public void setOnNextListener(OnNextListener onNextListener) {
        mOnNextListener = onNextListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_iv: {
                //普通点击播放过后，就可以进行下一个
                dismiss();
                mActivity.hideLoading();
                releasePlayers();
                if (mOnNextListener != null) {
                    mOnNextListener.onNextClick(TAG,
                            mCourseTaskDetailExtBean.getId(),
                            mCourseTaskDetailExtBean.getSort(),
                            mCourseTaskDetailExtBean.getContent());
                }
                break;
            }
            case R.id.video_play_iv: {
                // release() is called on the word-audio player before the video starts.
                mMediaPlayerHelper.release();//可能存在没有播放完毕就播放视频，主要因为视频播放按钮过于明显
                playVideo();
                break;
            }
            case R.id.replay_yellow_iv: {
                // Replay sets the maximum to 0, so the first completed word play raises the count
                // to 1, 1 < 0 fails, and narration follows after a single play whatever
                // getContentExt says. The cover is restored and the video button hidden.
                mMaxPlayWordCount = 0;
                mPlayWordsCount = 0;
                picture_iv.setVisibility(View.VISIBLE);
                video_play_iv.setVisibility(View.GONE);
                String picurl = mCourseTaskDetailExtBean.getPicUrl();
                ImageLoader2.loadImage(picture_iv, picurl);

                // PlayManager is stopped and the text timer halted before the word audio restarts.
                PlayManager.getInstance().stop();
                if (mUpdatePlayTextHelper != null) {
                    mUpdatePlayTextHelper.stopTextTimer();
                }
                playRecogWords();
                break;
            }
        }
    }

    /**
     * Receives the reporting class's tag together with the item's id, sort and content.
     */
    public interface OnNextListener {
        void onNextClick(String tag, long taskDetailId, int sort, String content);
    }

}
