/*
 * Shows a course task's opening screen as either a video or a picture with audio, and tells
 * nextListener to move on when playback ends. bindCourseData reads the newInstance arguments, sets
 * the top bar title, registers mediaListener with the shared PlayManager, and picks the branch
 * from the task's extend type. mediaListener drives the loading view, offers retry or exit on
 * state 6, and on retry restarts whichever branch the task uses. onDestroyView stops playback and
 * unregisters the listener.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.start;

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
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class StartFragment extends NextFragment {

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.picture_iv)
    ImageView picture_iv;
    @BindView(R.id.video_view)
    VideoViewCell video_view;

    private String title;
    private CourseTaskDetailPoBean courseTask;

    public static StartFragment newInstance(String title, CourseTaskDetailPoBean courseTask) {
        StartFragment fragment = new StartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTask);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_start;
    }

    @Override
    protected void initView(Bundle bundle, View rootView) {
        // Theming and the status-bar margin are applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            prepareActivity();
            adjustTopBarMargin();
        }

        bindCourseData();
    }

    public void prepareActivity() {
        // The host must be a PlayActivity, since other activity types make this cast throw.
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
                // Edits the existing params in place. If they are not RelativeLayout params the
                // cast throws, the error is printed and the margin stays as it was.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                lp.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindCourseData() {
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            courseTask = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
        }
        // The title and its color_333333 text color are set even when no task was passed, because
        // this runs before the null check below. An empty title leaves the top bar untouched.
        if (!TextUtils.isEmpty(title)) {
            topbarview.setTitle(title);
            topbarview.setTextColor(getResources().getColor(R.color.color_333333));
        }
        if (courseTask == null) {
            return;
        }
        PlayManager.getInstance().addListener(mediaListener);

        // Only the exact extend type "video" selects the video branch. Any other value, including
        // null, shows the picture and plays the task's audio URL.
        if (TextUtils.equals("video", courseTask.getExtendType())) { // 视频
            video_view.setVisibility(View.VISIBLE);
            picture_iv.setVisibility(View.GONE);
            playVideo(true);
        } else {
            video_view.setVisibility(View.GONE);
            picture_iv.setVisibility(View.VISIBLE);

            String picUrl = courseTask.getPicUrl();
            ImageLoader2.loadImage(picture_iv, picUrl);
            playMedia(true);
        }
    }

    /**
     * 播放音频
     */
    private void playMedia(boolean showPlaceholder) {
        final String mediaUrl = courseTask.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            // An empty audio URL shows a toast and returns before touching the loading view or
            // PlayManager.
            ToastUtils.showText("mediaUrl为空，请检查配置");
            return;
        }
        if (showPlaceholder) {
            hideLoading();
        } else {
            showLoading();
        }
        PlayManager.getInstance().playWithStartTime(courseTask.getId(), mediaUrl);
    }

    private void playVideo(boolean showPlaceholder) {
        // Passing true on first show only hides loading. Passing false on retry shows it until a
        // later state 1 or 8 hides it.
        if (showPlaceholder) {
            hideLoading();
        } else {
            showLoading();
        }
        String videoUrl = courseTask.getExtendMediaUrl();

        // The video URL comes from the extend media URL, not the media URL used for audio, and is
        // handed to video_view without an emptiness check.
        video_view.play(videoUrl);
    }

    private PlayStateListener mediaListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long taskId, String path, int playerState) {
            if (playerState == 1) {
                hideLoading();
            } else if (playerState == 4) { // 播放完成
                if (nextListener != null) {
                    // Completion reports the tag "StartFragment" with the task id and sort.
                    nextListener.onNext("StartFragment", courseTask.getId(), courseTask.getSort());
                }
            } else if (playerState == 6) {
                hideLoading();
                MediaFailDialog.show(activity)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                // Retry re-checks the extend type so it restarts the same branch
                                // that failed, this time with loading shown.
                                if (TextUtils.equals("video", courseTask.getExtendType())) {
                                    playVideo(false);
                                } else {
                                    playMedia(false);
                                }
                            }

                            @Override
                            public void onExit() {
                                if (nextListener != null) {
                                    nextListener.onNext("StartFragment", courseTask.getId(), courseTask.getSort());
                                }
                            }
                        });
            } else if (7 == playerState) {
                // State 7 shows loading only while PlayManager is not seeking, and state 8 hides
                // it.
                if (!PlayManager.getInstance().isSeeking()) {
                    showLoading();
                }
            } else if (8 == playerState) {
                hideLoading();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops instead of pausing, then unregisters the listener added in bindCourseData.
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().stop();
        }
        PlayManager.getInstance().removeListener(mediaListener);
    }
}
