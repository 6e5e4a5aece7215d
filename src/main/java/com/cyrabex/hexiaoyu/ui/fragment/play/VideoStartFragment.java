/*
 * Shows a course task's video and reports back when the page should close. initData reads the
 * title and a CourseTaskDetailPoBean from the arguments, styles the top bar and starts the bean's
 * media URL in video_view. The shared PlayManager singleton reports state changes to
 * playStatusListener, which toggles the loading view, shows MediaFailDialog or calls notifyFinish.
 * initView registers that listener before playback starts. onDestroy stops the manager and
 * unregisters the listener. A finish is only delivered if setFinishListener was called first.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.playpage.PKPageHelper;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class VideoStartFragment extends BaseFragment {
    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.video_view)
    VideoViewCell video_view;

    private String fragmentTitle;
    private CourseTaskDetailPoBean taskDetail;
    private PKPageHelper.OnFinishListener finishListener;

    /**
     * The bundle keys "title" and "CourseTaskDetailPoBean" must match the keys initData reads
     * back. The bean travels as a Serializable.
     */
    public static VideoStartFragment newInstance(String title, CourseTaskDetailPoBean bean) {
        VideoStartFragment fragment = new VideoStartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("CourseTaskDetailPoBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View v) {
        //适配6.0状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupStatusBar();
            applyStatusBarMargin();
        }
        // The listener is registered before initData calls playMedia, so state changes caused by
        // the first playFrom reach it.
        PlayManager.getInstance().addListener(playStatusListener);
        initData();
    }

    /**
     * 6.0布局从status下开始，这里顶部view下移一个status高度
     */
    public void setupStatusBar() {
        // The host activity is cast to PlayActivity, and applyTheme runs only when the activity
        // field is non-null.
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            activity.applyTheme();
        }
    }

    /**
     * Pushes the top bar down by the status bar height in pixels. Nothing changes when the height
     * is 0 or less. If the layout params are not RelativeLayout.LayoutParams, the cast throws, the
     * trace is printed and the margin stays as it was.
     */
    private void applyStatusBarMargin() {
        int status = ScreenUtil.getStatusBarHeight(activity);
        if (status > 0) {
            try {
                RelativeLayout.LayoutParams layoutp = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                layoutp.topMargin = status;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        if (getArguments() != null) {
            // The title defaults to "" when the key is absent, so the isEmpty check below leaves
            // the layout's own title in place.
            this.fragmentTitle = getArguments().getString("title", "");
            this.taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
        }
        if (!TextUtils.isEmpty(fragmentTitle)) {
            topbarview.setTitle(fragmentTitle);
        }
        topbarview.setTransparentStyle();
        playMedia();
    }

    /**
     * Does nothing when the bean is null or its URL is empty. Otherwise it shows loading and plays
     * from position 0, so a retry from the failure dialog restarts the video from the beginning.
     */
    private void playMedia() {
        if (this.taskDetail != null) {
            String url = this.taskDetail.getMediaUrl();
            if (!TextUtils.isEmpty(url)) {
                showLoading();
                video_view.playFrom(url, 0L);
            }
        }
    }

    /**
     * Compares playState as a raw int. Values other than 1, 4, 6, 7 and 8 are only logged.
     */
    PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long currentTime, String url, int playState) {
            Log.d("VideoStartFragment", "播放状态: " + playState);
            if (playState == 1) {
                hideLoading();
            } else if (4 == playState) {
                notifyFinish();
            } else if (6 == playState) {
                Log.d("VideoStartFragment", "onPLayStatusChange, 媒体加载失败");
                hideLoading();
                //播放失败设置弹框
                MediaFailDialog.show(activity)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                playMedia();
                            }

                            @Override
                            public void onExit() {
                                notifyFinish();
                            }
                        });
            } else if (7 == playState) {
                // For state 7, loading is shown only while the player is not seeking.
                if (!PlayManager.getInstance().isSeeking()) {
                    showLoading();
                }
            } else if (8 == playState) {
                hideLoading();
            }
        }
    };


    /**
     * Must be set before a finishing state arrives; while it is null, notifyFinish does nothing.
     */
    public void setFinishListener(PKPageHelper.OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void notifyFinish() {
        if (finishListener != null) {
            // Passes the fixed tag "VideoStartFragment" so the receiver can tell which page
            // finished.
            finishListener.onPageFinish("VideoStartFragment");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops the shared PlayManager, not a per-page player. The listener is
        // removed right after.
        PlayManager.getInstance().stop();   //播放页面关闭，释放
        // Without this removal, the singleton would keep calling into this fragment after it is
        // destroyed, for example hideLoading or MediaFailDialog.show.
        PlayManager.getInstance().removeListener(playStatusListener);
        Log.d("VideoStartFragment", "onDestroy");
    }
}
