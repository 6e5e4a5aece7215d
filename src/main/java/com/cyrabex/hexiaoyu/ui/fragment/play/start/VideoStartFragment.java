/*
 * Plays a single video from a URL under a transparent top bar, and reports to a FinishListener
 * when it finishes or when exit is chosen after a load failure. initView registers
 * playStatusListener with the shared PlayManager, then initViews reads the title and URL from the
 * newInstance arguments and starts playback from position 0. It has no course task or
 * nextListener, and its only outward signal is onFinished with the tag "VideoStartFragment". The
 * listener is removed in onDestroyView, and PlayManager is stopped later in onDestroy.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.start;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class VideoStartFragment extends BaseFragment {

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.video_view)
    VideoViewCell video_view;
    @BindView(R.id.root_view)
    ViewGroup root_view;

    private String title;
    private String playUrl;
    /**
     * Set by the host through setFinishListener. While it is null, completion and exit do nothing.
     */
    private FinishListener finishListener;

    public static VideoStartFragment newInstance(String title, String playUrl) {
        VideoStartFragment fragment = new VideoStartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The URL is stored with putSerializable, but because the value is a String, initViews
        // reads it back with getString.
        bundle.putSerializable("playUrl", playUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_start;
    }

    @Override
    protected void initView(Bundle bundle, View rootView) {
        if (Build.VERSION.SDK_INT >= 23) {
            prepareActivity();
            adjustTopBarMargin();
        }

        // Registered before initViews starts playback, so the listener is in place when playback
        // begins.
        PlayManager.getInstance().addListener(playStatusListener);

        initViews();
    }

    public void prepareActivity() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    private void adjustTopBarMargin() {
        // 调整标题栏top
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                lp.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            playUrl = getArguments().getString("playUrl","");
        }
        if (!TextUtils.isEmpty(title)) {
            topbarview.setTitle(title);
        }

        // The transparent style is applied whether or not a title was set.
        topbarview.setTransparentStyle();
        playVideo();
    }

    private void playVideo() {
        // With an empty URL nothing is played and the loading view is left as it was.
        if (!TextUtils.isEmpty(playUrl)) {
            hideLoading();
            // Always starts from position 0, so a retry replays the whole video.
            video_view.playFrom(playUrl, 0);
        }
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void notifyFinished() {
        if (finishListener != null) {
            finishListener.onFinished("VideoStartFragment");
        }
    }

    PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long taskId, String url, int playerState) {
            Log.d("VideoStartFragment", "播放状态: " + playerState);

            if (playerState == 1) {
                hideLoading();
            } else if (4 == playerState) {
                notifyFinished();
            } else if (6 == playerState) {
                Log.d("VideoStartFragment", "onPLayStatusChange, 媒体加载失败");
                hideLoading();
                // On state 6 a dialog with custom labels offers retry, which restarts from
                // position 0, or exit, which calls onFinished just as completion does.
                MediaFailDialog.showWithLabels(activity, "跳过", "重试")
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                playVideo();
                            }

                            @Override
                            public void onExit() {
                                notifyFinished();
                            }
                        });
            } else if (7 == playerState) {
                if (!PlayManager.getInstance().isSeeking()) {
                    // Loading is shown over root_view here, and only when PlayManager is not
                    // seeking; state 8 hides it.
                    showLoading(root_view);
                }
            } else if (8 == playerState) {
                hideLoading();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PlayManager.getInstance().removeListener(playStatusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped here in onDestroy rather than in onDestroyView, after the listener
        // has already been removed.
        PlayManager.getInstance().stop();
        Log.d("VideoStartFragment", "onDestroy");
    }

    /**
     * Lets the host learn that this fragment is done, with from carrying the caller's tag.
     */
    public interface FinishListener {
        void onFinished(String from);
    }
}
