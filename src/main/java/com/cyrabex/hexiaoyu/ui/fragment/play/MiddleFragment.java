/*
 * Shows a course task's picture and plays its media as one step of the playback flow, then hands
 * control back to the host through nextListener. initView reads the progress value and the task
 * from the fragment arguments, adjusts the top bar, and calls initPlayer. initPlayer registers
 * playListener with the shared PlayManager singleton and then starts playback. The listener hides
 * the loading indicator, advances automatically, or offers retry and exit, depending on the
 * reported state. onDestroyView pauses playback and unregisters the listener, so the singleton no
 * longer calls into this fragment.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class MiddleFragment extends NextFragment {

    private CourseTaskDetailPoBean courseTaskDetail;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topBarViewWithProgress;
    /**
     * Stays 50 only when the fragment has no arguments. With arguments but no "progress" key,
     * initView sets it to 0.
     */
    private int progress = 50;
    @BindView(R.id.picture_iv)
    ImageView picture_iv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_middle;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {

        // Hiding the system bar and shifting the top bar below the status bar both run only on API
        // 23 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideSystemBar();
            adjustTopMargin();
        }

        if (getArguments() != null) {
            progress = getArguments().getInt("progress", 0);
            // initPlayer dereferences courseTaskDetail without a null check, so the arguments must
            // carry this key.
            courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
        }

        initPlayer();
    }

    public void hideSystemBar() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    /**
     * 按状态栏高度调整上边距
     */
    private void adjustTopMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {

                // The cast throws if the top bar's parent is not a RelativeLayout. The catch only
                // logs the error and leaves the margin unchanged. The margin is written into the
                // existing params object.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBarViewWithProgress.getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initPlayer() {
        topBarViewWithProgress.setProgress(progress);

        String picUrl = courseTaskDetail.getPicUrl();
        ImageLoader2.loadImage(picture_iv, picUrl);

        // The listener is registered before playMedia starts playback, so state updates for that
        // playback reach this fragment.
        PlayManager.getInstance().addListener(playListener);

        playMedia();
    }

    private void playMedia() {
        String mediaUrl = courseTaskDetail.getMediaUrl();
        // With an empty URL, no loading indicator appears and nothing plays, so no state callback
        // will ever advance this step.
        if (!TextUtils.isEmpty(mediaUrl)) {
            showLoading();
            PlayManager.getInstance().playWithStartTime(courseTaskDetail.getId(), mediaUrl);
        }
    }

    private PlayStateListener playListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long positionMs, String audioUrl, int state) {
            // Any state other than 1, 4 and 6 is ignored. Retry on the failure dialog calls
            // playMedia again, which shows the loading indicator anew. Exit moves on with onNext,
            // passing the same id and sort that auto-advance uses.
            if (state == 1) {
                hideLoading();
            } else if (state == 4) {
                if (nextListener != null) {
                    nextListener.onAutoNext("MiddleFragment", courseTaskDetail.getId(), courseTaskDetail.getSort());
                }
            } else if (state == 6) {
                hideLoading();
                MediaFailDialog.show(activity).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        playMedia();
                    }

                    @Override
                    public void onExit() {
                        if (nextListener != null) {
                            nextListener.onNext("MiddleFragment", courseTaskDetail.getId(), courseTaskDetail.getSort());
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback is paused only when something is playing, but the listener is always removed.
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().pause();
        }
        PlayManager.getInstance().removeListener(playListener);
    }

}
