/*
 * Shows a grid of word cards over a background image while the task's media plays with a speaking
 * animation, and reveals a next button once every card has been studied. A first tap on a card
 * hides it and opens a card dialog from its on-screen position. Dismissing that dialog opens
 * cardPanel for the card; the panel's next callback opens a second dialog, and dismissing that one
 * marks the card studied, refreshes it and counts it. A tap on a studied card instead replays its
 * own audio with a pulse. statusListener drives the speaking animation and the loading overlay for
 * this task's media only, and the next button stops the player and hands control to nextListener.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.helper.popup.RecogReadPopViewHelper;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.RecognizeWordsCardsAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.dialog.RecognizeCardAninDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

import java.util.List;

/**
 * @描述 汉字识字读词训练
 */
public class RecognizeWordFragment extends NextFragment implements View.OnClickListener {
    @BindView(R.id.root_view)
    View root_view;
    @BindView(R.id.fullscreen_iv)
    ImageView fullscreen_iv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.xiaoyu_speak_layout)
    View xiaoyu_speak_layout;
    @BindView(R.id.xiaoyu_speak_anim_iv)
    LottieAnimationView xiaoyu_speak_anim_iv;
    @BindView(R.id.xiaoyu_static_iv)
    ImageView xiaoyu_static_iv;
    @BindView(R.id.next_iv)
    View next_iv;

    private CourseTaskDetailPoBean taskDetail;
    private String mediaUrl;
    /**
     * Top-bar progress; newInstance declares the range 0 to 100.
     */
    private int progress;
    /**
     * Cards in grid order; a card's adapter position is its index here, and its study flag decides
     * what a tap does.
     */
    private List<CourseTaskDetailExtBean> extList;
    /**
     * Cards completed through both dialogs; the next button appears when this reaches
     * extList.size().
     */
    private int flippedCount;
    private RecogReadPopViewHelper cardPanel;
    private RecognizeCardAninDialog cardDialog;
    private RecognizeWordsCardsAdapter cardsAdapter;
    /**
     * Last tapped card; the dismiss listener set in setupListeners and the audio callbacks act on
     * whatever these hold when they fire.
     */
    private int selectedIndex;
    private View selectedView;
    /**
     * Created on the first replay of a studied card and released in onDestroyView.
     */
    private VideoPlayerManager audioPlayer;

    public static RecognizeWordFragment newInstance(CourseTaskDetailPoBean taskDetailBean,
        @IntRange(from = 0, to = 100) int progress) {
        RecognizeWordFragment fragment = new RecognizeWordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseTaskDetailPoBean", taskDetailBean);
        bundle.putInt("progress", progress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, taskDetail, extList and mediaUrl stay null.
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments()
                .getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
            extList = taskDetail.getCourseTaskDetailExtList();
            mediaUrl = taskDetail.getMediaUrl();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recognize_words;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // The bar and margin changes apply only on API 23 and later; the progress and cards are
        // set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideActivityBars();
            adjustTopBarMargin();
        }
        topbarview.setProgress(progress);

        // setupRecycler creates cardPanel, which setupListeners needs, so this order must hold;
        // the listener is added before playWord so the first state change is seen.
        setupRecycler();
        setupListeners();

        loadCards();

        PlayManager.getInstance().addListener(statusListener);
        playWord(taskDetail.getId(), mediaUrl, true);
    }

    public void hideActivityBars() {
        PlayActivity pa = (PlayActivity) activity;
        if (pa != null) {
            pa.applyTheme();
        }
    }

    private void adjustTopBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview
                    .getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    private void setupRecycler() {
        ImageLoader2.loadImage(fullscreen_iv, taskDetail.getPicUrl());

        recyclerview.setLayoutManager(new GridLayoutManager(activity, 3));
        // Converts 18 dp to pixels for the spacing in the three-column grid.
        int margin = ScreenUtil.dpToPx(activity, 18.0F);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, margin, false));
        cardsAdapter = new RecognizeWordsCardsAdapter();
        recyclerview.setAdapter(cardsAdapter);

        cardsAdapter.setOnItemClickListener(new RecognizeWordsCardsAdapter.CardClickListener() {
            @Override
            public void onClick(View view, int position, String content) {
                // Taps are ignored while the panel for a card is open.
                if (cardPanel.isShowing()) return;
                onCardSelected(view, position, content);
            }
        });

        cardPanel = new RecogReadPopViewHelper(activity, root_view);
    }

    private void setupListeners() {
        cardPanel.setOnNextListener(new RecogReadPopViewHelper.OnNextListener() {
            @Override
            public void onNext(String extendAudioUrl, long extendContentId, int extendContentType,
                String extendContent) {
                // Opens the second dialog for the same card, passing mode 2 and zero coordinates
                // instead of the card's position.
                cardDialog = RecognizeCardAninDialog
                    .newInstance(activity, 2, extendContent, taskDetail, 0, 0);
                cardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Marking the card studied sends the next tap on it down the replay path
                        // of onCardSelected.
                        extList.get(selectedIndex).setWordCardStudy(true);
                        cardsAdapter.notifyItemChanged(selectedIndex);
                        flippedCount++;
                        showNextIfDone();
                        trackPlayMetric("recognizeClickOpenedCard");
                    }
                });
            }
        });
        next_iv.setOnClickListener(this);
    }

    private void showNextIfDone() {
        // Example: with 6 cards, completing the sixth makes 6 equal 6 and shows the button.
        if (flippedCount == extList.size()) {
            next_iv.setVisibility(View.VISIBLE);
        }
    }

    private void loadCards() {
        // With no cards only a toast is shown; showNextIfDone runs only from a dialog dismiss, so
        // the next button is never shown from here.
        if (extList == null || extList.size() == 0) {
            ToastUtils.showText("词牌数为0");
            return;
        }
        cardsAdapter.setItems(extList);
    }

    /**
     * isTaskContent picks the loading overlay: over rootView for the task media, the default one
     * for a retry. The second argument is passed to the player as the media to play.
     */
    private void playWord(long taskId, String textContent, boolean isTaskContent) {
        if (isTaskContent) {
            showLoading((ViewGroup) rootView);
        } else {
            showLoading();
        }
        PlayManager.getInstance().playWithStartTime(taskId, textContent);
    }

    private PlayStateListener statusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(final long timestamp, final String mediaUrl, int state) {
            // Callbacks for any other media are ignored.
            if (!TextUtils.equals(RecognizeWordFragment.this.mediaUrl, mediaUrl)) {
                return;
            }
            if (state == 1) {
                hideLoading();
                if (TextUtils.equals(RecognizeWordFragment.this.mediaUrl, mediaUrl)) {
                    startSpeakAnim();
                }
            } else if (state == 4 || state == 2 || state == 3) {
                if (TextUtils.equals(RecognizeWordFragment.this.mediaUrl, mediaUrl)) {
                    stopSpeakAnim();
                }
            } else if (state == 6) {
                hideLoading();
                MediaFailDialog.show(activity).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        // Retries with the timestamp and URL from the failing callback.
                        playWord(timestamp, mediaUrl, false);
                    }

                    @Override
                    public void onExit() {
                        if (nextListener != null) {
                            nextListener.onExit("RecognizeWordFragment", taskDetail.getId(), taskDetail.getSort());
                        }
                    }
                });
            } else if (7 == state) { //loading
                if (!PlayManager.getInstance().isSeeking()) {
                    showLoading();
                }
            } else if (8 == state) {
                hideLoading();
            }
        }
    };

    private void onCardSelected(View view, final int position, String content) {
        Log.d("RecognizeWordFragment", "doneSelectCardItem: " + position);
        // The previous card's pulse and audio are stopped before the new card is selected.
        if (selectedView != null) {
            selectedView.clearAnimation();
            if (audioPlayer != null) {
                audioPlayer.release();
            }
        }
        selectedView = view;
        selectedIndex = position;
        CourseTaskDetailExtBean extend = extList.get(position);
        if (extend.isWordCardStudy()) {
            String extendAudioUrl = extend.getExtendAudioUrl();
            ensureAudioPlayer();
            audioPlayer.play(extendAudioUrl);
            ViewAnimations.pulse(view);
            trackPlayEvent("recognizeClickOpenedCard");
        } else {
            // The card is hidden while its dialog shows and is not made visible again here.
            view.setVisibility(View.INVISIBLE);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // location ends up holding the on-screen coordinates, which the dialog receives.
            view.getLocationOnScreen(location);
            cardDialog = RecognizeCardAninDialog
                .newInstance(activity, 1, extend.getContent(), taskDetail, location[0],
                    location[1]);
            cardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The panel opens only if the activity is still alive when the dialog closes.
                    if (activity == null || activity.isFinishing()) return;
                    cardPanel.show(extList.get(position));
                }
            });
        }
        //stop Xiaoyu Speak
        if (xiaoyu_speak_layout.getVisibility() == View.VISIBLE) {
            xiaoyu_speak_anim_iv.cancelAnimation();
            xiaoyu_speak_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Both listeners clear the pulse on whichever card selectedView holds when playback ends or
     * fails.
     */
    private void ensureAudioPlayer() {
        if (audioPlayer == null) {
            audioPlayer = new VideoPlayerManager();
            audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
                @Override
                public void onPlayerCompletion() {
                    selectedView.clearAnimation();
                }
            });
            audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
                @Override
                public void onPlayerError() {
                    selectedView.clearAnimation();
                }
            });
        }
    }

    private void startSpeakAnim() {
        xiaoyu_static_iv.setVisibility(View.GONE);
        xiaoyu_speak_anim_iv.playAnimation();
    }

    /**
     * Swaps the animation for the static figure, slides it out over 500 ms, and hides the whole
     * layout when the slide ends; the null check covers the view being unbound by then.
     */
    private void stopSpeakAnim() {
        xiaoyu_speak_anim_iv.cancelAnimation();
        xiaoyu_speak_anim_iv.setVisibility(View.GONE);
        xiaoyu_static_iv.setVisibility(View.VISIBLE);
        ViewAnimations.slideOutLeft(xiaoyu_static_iv, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (xiaoyu_speak_layout != null) {
                    xiaoyu_speak_layout.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The panel is released only when the activity itself is finishing; a plain pause keeps
        // it.
        if (activity.isFinishing()) {
            cardPanel.release();
        }
        if (cardDialog != null && cardDialog.isDialogShowing()) {
            cardDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the panel and removes the listener so that no panel or player callback touches
        // unbound views.
        cardPanel.dismiss();
        PlayManager.getInstance().removeListener(statusListener);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_iv) {
            // The dismiss listener is cleared first, so closing the dialog here neither marks a
            // card nor opens the panel.
            cardDialog.setOnDismissListener(null);
            if (cardDialog.isDialogShowing()) {
                cardDialog.dismiss();
            }
            // Stops the shared player before handing the task id and sort to nextListener.
            PlayManager.getInstance().stop();
            if (nextListener != null) {
                nextListener.onNext("RecognizeWordFragment", taskDetail.getId(), taskDetail.getSort());
            }
            trackPlayEvent("recognizeNext");
        }
    }
}
