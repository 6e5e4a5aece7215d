/*
 * Opens a play task by showing its title, picture and media, then moves on to the next page when
 * playback completes or the user gives up after a failure. newInstance stores the title and course
 * task. initView applies status bar handling on Android M and newer and then calls loadData, which
 * registers mediaListener with the shared PlayManager before playback starts. The listener drives
 * the loading indicator, the next-page callback and a retry dialog. onDestroyView stops
 * PlayManager if it is playing and removes the listener, ending what loadData started.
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
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

/**
 * 开始页
 */
public class StartFragment extends NextFragment {

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.picture_iv)
    ImageView picture_iv;
    /**
     * Empty when missing from the arguments; an empty title leaves the top bar's title and color
     * untouched.
     */
    private String title;
    private CourseTaskDetailPoBean courseTask;

    public static StartFragment newInstance(String title, CourseTaskDetailPoBean courseTaskDetailPoBean) {
        StartFragment fragment = new StartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetailPoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideStatusBar();
            applyStatusBarMargin();
        }
        loadData();
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        // Same precondition as the other play pages: a host that is not a PlayActivity makes this
        // cast throw ClassCastException.
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    /**
     * 应用状态栏高度到顶部栏位
     */
    private void applyStatusBarMargin() {
        // The status bar height becomes the top bar's top margin; a height of 0 or less leaves the
        // margin as laid out, and an exception from a non-RelativeLayout parent is caught and
        // printed.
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

    /**
     * 加载数据
     */
    private void loadData() {
        if (getArguments() != null){
            title = getArguments().getString("title", "");
            courseTask = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
        }
        if (!TextUtils.isEmpty(title)){
            topbarview.setTitle(title);
            topbarview.setTextColor(getResources().getColor(R.color.color_333333));
        }
        // The listener is registered before playMedia so it sees events from the start of this
        // playback; without a course task there is no picture, listener or playback.
        if (courseTask != null){
            String picUrl = courseTask.getPicUrl();
            ImageLoader2.loadImage(picture_iv, picUrl);
            PlayManager.getInstance().addListener(mediaListener);
            playMedia(true);
        }
    }

    /**
     * 播放多媒体
     * @param needShowLoading
     */
    private void playMedia(boolean needShowLoading) {
        // Without a media URL, neither loading nor playback starts, so no state events arrive and
        // this page never calls onNext on its own.
        String mediaUrl = courseTask.getMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            // Loading is shown for both the first play and a retry, which passes false.
            if (needShowLoading) {
                showLoading();
            } else {
                showLoading();
            }
            // Playback is keyed by the course task id, and the listener compares events against
            // this same id.
            PlayManager.getInstance().playWithStartTime(courseTask.getId(), mediaUrl);
        }
    }

    // Reacts only to playback events of this page's own course task
    private PlayStateListener mediaListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long courseTaskId, String mediaUrl, int playEvent) {
            if (courseTask.getId() == courseTaskId) {
                // Codes handled: 1 and 8 hide loading, 4 moves to the next page, 6 hides loading
                // and offers retry or exit, and 7 shows loading unless PlayManager is seeking; any
                // other code is ignored.
                if (playEvent == 1) {
                    hideLoading();
                } else if (playEvent == 4) {
                    // nextListener is optional; when it is absent, the page stays open after
                    // playback completes.
                    if (nextListener != null) {
                        nextListener.onNext("StartFragment", courseTask.getId(), courseTask.getSort());
                    }
                } else if (playEvent == 6) {
                    hideLoading();
                    // Retry replays through playMedia(false), which shows loading again; exit
                    // moves on exactly as a completed playback does.
                    MediaFailDialog.show(activity)
                            .setActionListener(new MediaFailDialog.ActionListener() {
                                @Override
                                public void onRetry() {
                                    playMedia(false);
                                }

                                @Override
                                public void onExit() {
                                    if (nextListener != null) {
                                        nextListener.onNext("StartFragment", courseTask.getId(), courseTask.getSort());
                                    }
                                }
                            });
                } else if (7 == playEvent) {
                    if (!PlayManager.getInstance().isSeeking()) {
                        showLoading();
                    }
                } else if (8 == playEvent) {
                    hideLoading();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared player is stopped only if it is playing, and the listener is then removed so
        // no later event reaches this fragment after its view is gone.
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().stop();
        }
        PlayManager.getInstance().removeListener(mediaListener);
    }
}
