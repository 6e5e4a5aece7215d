/*
 * Runs one handwriting step of a lesson: the learner writes up to six words in turn on a
 * PaletteView and each finished drawing is uploaded and recorded against its word. A tap on submit
 * plays a sound and an animation that slides a photo image out and back, then uploads the bitmap
 * through UploadManager and posts the returned URL. Each successful post marks the current word
 * written, advances currentWordIndex and clears the board. Two flags, allWritten and
 * popupDismissed, gate the move to the next step: that happens only after the last word is saved
 * and the success popup has been closed, whichever comes second.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.data.WriteWordData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SubmitTaskUserMaterialParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.WriteWordsAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.ui.view.write.PaletteView;

import java.util.ArrayList;
import java.util.List;

public class WriteBoardFragment extends NextFragment implements View.OnClickListener {

    private static final String TAG = "WriteBoardFragment";

    @BindView(R.id.root_view)
    View root_view;
    @BindView(R.id.words_recyclerview)
    RecyclerView words_recyclerview;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.board_rl)
    View board_rl;
    @BindView(R.id.write_board_view)
    PaletteView write_board_view;
    @BindView(R.id.cancel_back_tv)
    TextView cancel_back_tv;
    @BindView(R.id.clear_tv)
    TextView clear_tv;
    @BindView(R.id.submit_tv)
    TextView submit_tv;
    @BindView(R.id.submit_anim)
    LottieAnimationView submit_anim;
    @BindView(R.id.photo_iv)
    ImageView photo_iv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Task data and counters read from the fragment arguments in onCreate; courseTaskDetail
     * supplies the word list, media URL, id and sort order used in requests and in the onNext
     * callback.
     */
    private CourseTaskDetailPoBean courseTaskDetail;
    private int progress;
    private long campId;
    private long courseId;

    private WriteWordsAdapter wordsAdapter;

    /**
     * Holds at most six words, rebuilt by loadWords, and shared with wordsAdapter so that status
     * changes show after notifyDataSetChanged.
     */
    private List<WriteWordData> wordList = new ArrayList<>();

    /**
     * Index into wordList of the word being written; it only grows, one step per successful
     * submitMaterial, and equals wordList.size() once every word is done.
     */
    private int currentWordIndex;

    /**
     * Mirrors the PaletteView's draw-state callback; submit proceeds only while this is true.
     */
    private boolean hasDrawing = false;

    private VideoPlayerManager soundPlayer = new VideoPlayerManager();

    private TipsDialog tipsDialog;

    /**
     * The popup appears only after the return animation that follows submitting the last word. Its
     * dismissal and the last successful post can finish in either order, so each side sets its own
     * flag and checks the other's.
     */
    private SuccessPopup guidePopup;
    private boolean popupDismissed;
    private boolean allWritten;
    /**
     * Set from the submit tap until the material post succeeds or fails, the upload fails or the
     * permission check refuses, so repeated taps cannot start a second submission meanwhile.
     */
    private boolean submitting;

    /**
     * campId and courseId are boxed but stored with putLong, so passing null throws a
     * NullPointerException on unboxing.
     */
    public static WriteBoardFragment newInstance(CourseTaskDetailPoBean courseTaskDetail,
                                                 @IntRange(from = 0, to = 100) int progress,
                                                 Long campId, Long courseId) {
        WriteBoardFragment fragment = new WriteBoardFragment();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        args.putLong("campId", campId);
        args.putLong("courseId", courseId);
        args.putInt("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_write_board;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave courseTaskDetail null, which initView dereferences; the numeric
        // values default to 0.
        if (getArguments() != null) {
            courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
            campId = getArguments().getLong("campId", 0);
            courseId = getArguments().getLong("courseId", 0);
        }
    }

    /**
     * Hands the task id and a non-empty media URL to PlayManager; null or empty URLs are skipped
     * because TextUtils.isEmpty covers both.
     */
    private void saveMediaUrl(String mediaUrl) {
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        PlayManager.getInstance().playWithStartTime(courseTaskDetail.getId(), mediaUrl);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // The theme and top-bar offset are applied only from API 23 (Android 6.0) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hidePlayBar();
            adjustTopBarMargin();
        }
        write_board_view.setMode(PaletteView.Mode.DRAW);
        write_board_view.setScrollView(scrollView);
        topbarview.setProgress(progress);
        // initWordsList creates wordsAdapter, so it has to run before loadWords hands the list to
        // that adapter.
        initWordsList();
        bindListeners();
        saveMediaUrl(courseTaskDetail.getMediaUrl());
        loadWords();
    }

    private void hidePlayBar() {
        // Casts the host activity to PlayActivity and applies its theme; the null check covers a
        // fragment that is not attached.
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    private void adjustTopBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            // The layout params are changed in place; if the top bar's parent is not a
            // LinearLayout the cast fails and the margin is left unchanged.
            try {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topbarview.getLayoutParams();
                lp.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initWordsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        words_recyclerview.setLayoutManager(layoutManager);
        wordsAdapter = new WriteWordsAdapter(activity);
        words_recyclerview.setAdapter(wordsAdapter);
        FontUtils.applyLanting(submit_tv);
        FontUtils.applyLanting(cancel_back_tv);
        FontUtils.applyLanting(clear_tv);

        guidePopup = new SuccessPopup(activity, root_view);

        adjustBoardSize();
    }

    private void adjustBoardSize() {
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        // Only screens 1920 px tall or less are resized, e.g. at 1920 the board becomes 1056 px
        // high and 908 px wide; taller screens keep the layout's own sizes.
        if (screenHeight <= 1920) {
            int height = (int) (screenHeight * 0.55);
            int width = (int) (height * 0.86);

            RelativeLayout.LayoutParams layoutParams
                    = (RelativeLayout.LayoutParams) board_rl.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            board_rl.setLayoutParams(layoutParams);

            // The drawing area is square at 40% of screen height, 768 by 768 px on a 1920 px
            // screen.
            int paletteHeight = (int) (screenHeight * 0.4);
            FrameLayout.LayoutParams paletteLp = (FrameLayout.LayoutParams) write_board_view.getLayoutParams();
            paletteLp.height = paletteHeight;
            paletteLp.width = paletteHeight;
            write_board_view.setLayoutParams(paletteLp);
        }
    }

    private void bindListeners() {
        cancel_back_tv.setOnClickListener(this);
        clear_tv.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
        write_board_view.setIsHaveDrawListener(new PaletteView.IsHaveDrawListener() {
            @Override
            public void onHaveDrawChanged(boolean isHaveDraw) {
                // The submit button's background changes between two drawables to show whether
                // there is anything to send.
                hasDrawing = isHaveDraw;
                if (hasDrawing) {
                    submit_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    submit_tv.setBackgroundResource(R.drawable.bg_rect_ffc351_radius_24);
                }
            }
        });
    }

    private void loadWords() {
        wordList.clear();
        // Every entry is visited but only the first six are kept, e.g. eight entries give six
        // words; only index 0 starts in the writing state, the rest are not yet written.
        for (int i = 0; i < courseTaskDetail.getCourseTaskDetailExtList().size(); i++) {
            CourseTaskDetailExtBean ext = courseTaskDetail.getCourseTaskDetailExtList().get(i);
            WriteWordData wordData = i == 0 ?
                    new WriteWordData(ext.getContent(), WriteWordData.writing, ext.getId()) :
                    new WriteWordData(ext.getContent(), WriteWordData.not_write, ext.getId());
            if (wordList.size() < 6) {
                wordList.add(wordData);
            }
        }
        wordsAdapter.setWords(wordList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_back_tv:
                write_board_view.undo();
                break;
            case R.id.clear_tv:
                write_board_view.clear();
                break;
            case R.id.submit_tv:
                // Taps that ClickThrottle2 reports as too fast are dropped before any sound,
                // animation or upload starts.
                if (ClickThrottle2.isFastClick() || submitting) {
                    return;
                }
                if (hasDrawing) {
                    submitting = true;
                    soundPlayer.playAsset(activity, "audio/camera.mp3");
                    submit_anim.setVisibility(View.VISIBLE);
                    submit_anim.playAnimation();
                    // The last-word flag is taken at tap time, e.g. with six words it is true when
                    // currentWordIndex is 5; with an empty list it is 0 == -1 and stays false.
                    playSubmitAnimation(true, currentWordIndex == wordList.size() - 1);
                } else {
                    // With an empty board a toast and a spoken tip are played and nothing is sent.
                    ToastUtils.showText("你还没有写字哦！");
                    soundPlayer.playAsset(activity, "audio/not_write_tips.mp3");
                }
                break;
        }
    }

    private void submitDrawing() {
        // Needs storage permission before reading the board bitmap; a refusal clears submitting so
        // a later tap can try again.
        if (!PermissionUtil.checkAndRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, activity)) {
            submitting = false;
            return;
        }
        submitting = true;
        showLoading();
        String path = write_board_view.getBitmapPath();
        // The bitmap saved by the palette is uploaded and the resulting URL is passed straight on
        // to submitMaterial, which keeps submitting set until its own request ends.
        UploadManager.getInstance().uploadImage(path, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                super.onSuccess(url);
                submitMaterial(url);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                hideLoading();
                submitting = false;
                TipsDialog.show(activity, 10).setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming the failure dialog repeats the whole step, permission check
                        // and upload included.
                        submitDrawing();
                    }
                });
            }
        });
    }

    private void submitMaterial(final String mediaUrl) {
        // Guards against calls after every word is done, when currentWordIndex equals the list
        // size.
        if (currentWordIndex < wordList.size()) {
            submitting = true;
            WriteWordData wordData = wordList.get(currentWordIndex);
            SubmitTaskUserMaterialParams params = new SubmitTaskUserMaterialParams(campId, courseId,
                    courseTaskDetail.getId(), wordData.getId(), mediaUrl);
            HttpRequestClient.sendPostRequest("v1/childCamp/submitTaskUserMaterial", params, Object.class,
                    new HttpRequestClient.ResultHandler<Object>(this) {
                        @Override
                        public void onSuccess(Object result) {
                            hideLoading();
                            // The current word becomes written and, if one remains, the next
                            // becomes writing.
                            wordList.get(currentWordIndex).setStatus(WriteWordData.writed);
                            currentWordIndex++;
                            submitting = false;
                            if (currentWordIndex < wordList.size()) {
                                wordList.get(currentWordIndex).setStatus(WriteWordData.writing);
                            } else {
                                // Paired with the popup's dismiss listener in playSubmitAnimation,
                                // which checks this flag in turn.
                                allWritten = true;
                                // Move on only once the last word is saved and the success popup is closed
                                if (popupDismissed && nextListener != null) {
                                    nextListener.onNext(TAG, courseTaskDetail.getId(), courseTaskDetail.getSort());
                                }
                            }
                            // The board is cleared and the strip redrawn after every success,
                            // including the last.
                            write_board_view.clear();
                            wordsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            hideLoading();
                            submitting = false;
                            Log.d(TAG, "submitMaterial,onFailure: ");
                            // The retry dialog is shown only while the fragment is visible; it is
                            // kept in tipsDialog so onDestroyView can dismiss it.
                            if (isVisible()) {
                                tipsDialog = TipsDialog.show(activity, 11);
                                tipsDialog.setConfirmListener(new TipsDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // A retry posts the same image URL again without
                                        // re-uploading.
                                        submitMaterial(mediaUrl);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    private TranslateAnimation playSubmitAnimation(boolean forward, final boolean isLastWord) {
        photo_iv.setVisibility(View.VISIBLE);
        // Moves the photo horizontally by fractions of its own width: forward from 1.0 to 0.2,
        // back from 0.2 to 1.0, with no vertical change.
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, forward ? 1.0f : 0.2f,
                Animation.RELATIVE_TO_SELF, forward ? 0.2f : 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(800);
        animation.setFillEnabled(true);
        // Keeps the image at its end position after the 800 ms run instead of snapping back.
        animation.setFillAfter(true);
        animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.accelerate_decelerate_interpolator));
        photo_iv.startAnimation(animation);
        if (forward) {
            // The one-second delay outlasts the 800 ms forward slide, so the return slide starts
            // after it ends.
            photo_iv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submit_anim.setVisibility(View.GONE);
                    // The recursive call starts the return slide and returns it so a listener can
                    // be attached; forward is false, so it schedules nothing more.
                    TranslateAnimation backAnimation = playSubmitAnimation(false, false);
                    backAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Only the last word's submission opens the success popup, and only
                            // when the return slide ends, not when the upload does.
                            if (isLastWord) {
                                guidePopup.showDefault();
                                guidePopup.setOnDismissListener(new SuccessPopup.DismissCallback() {
                                    @Override
                                    public void onDismiss() {
                                        popupDismissed = true;
                                        if (allWritten && nextListener != null) {
                                            nextListener.onNext(TAG, courseTaskDetail.getId(), courseTaskDetail.getSort());
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The upload starts together with the return slide, so the network work and
                    // the animation run side by side.
                    submitDrawing();
                }
            }, 1000);
        }
        return animation;
    }

    @Override
    public void onDestroyView() {
        // Only the dialog from a failed material post is stored here; the upload-failure dialog is
        // not tracked.
        if (tipsDialog != null && tipsDialog.getDialog() != null && tipsDialog.getDialog().isShowing()) {
            tipsDialog.dismiss();
        }
        super.onDestroyView();
    }
}
