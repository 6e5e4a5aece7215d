/*
 * Shows a slide deck for one course task in a ViewPager while the task's audio plays through the
 * shared PlayManager, and keeps slide and audio position in step in both directions. The arguments
 * carry the task bean and a 0–100 progress value. onCreate reads them, and initView registers the
 * play-state listener, builds the pager and starts the audio. While audio plays, a task that runs
 * once per second moves the pager to the slide whose start second matches the playback second. A
 * user swipe instead seeks the audio to the chosen slide's start second, which is read from each
 * ext bean's getLongExtend value.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.adapter.play.PPTPagerAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * nextListener, activity, showLoading, hideLoading and trackPlayEvent are not declared here and
 * come from NextFragment.
 */
public class PPTFragment extends NextFragment implements View.OnClickListener {

    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.next_iv)
    ImageView next_iv;
    @BindView(R.id.replay_tv)
    TextView replay_tv;
    @BindView(R.id.page_tv)
    TextView page_tv;
    @BindView(R.id.ppt_viewpager)
    ViewPager ppt_viewpager;

    // 原始数据

    private CourseTaskDetailPoBean taskDetail;
    /**
     * Progress value from the arguments; it is only handed to the top bar's progress indicator.
     */
    private int progress;
    private PPTPagerAdapter pagerAdapter;

    private Handler handler = new Handler();
    /**
     * One entry per slide, in the bean's order. The adapter and the sync task both index this
     * list, so page i always corresponds to entry i.
     */
    private List<CourseTaskDetailExtBean> taskExtList = new ArrayList<>();
    /**
     * Set when the player reports a stop. The sync task ends its loop on it, and the next swipe
     * restarts playback instead of seeking.
     */
    private boolean mediaStopped; // 媒体是否已停止

    /**
     * 媒体播放状态
     */
    private PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long taskId, String url, int playWhen) {
            Log.d("PPTFragment", "onPLayStatusChange: " + playWhen);
            // PlayManager is shared, so events for other tasks are dropped. taskDetail must be
            // non-null by the time any event arrives.
            if (taskId != taskDetail.getId().longValue()) {
                return;
            }

            if (playWhen == 5) {
                // 缓冲
                showLoading();
            } else if (playWhen == 1) {
                // 播放
                hideLoading();
                // Each play event posts the sync task, which then reschedules itself every second
                // until mediaStopped is set.
                handler.post(progressSyncTask); // 开启进度同步定时任务
            } else if (playWhen == 4) {
                // 停止
                mediaStopped = true;
            } else if (playWhen == 6) {
                // 出错
                hideLoading();
                // Retry reloads the same media. Exit moves on to the next task through
                // nextListener with this task's id and sort.
                MediaFailDialog.show(activity)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                loadMedia(false);
                            }

                            @Override
                            public void onExit() {
                                if (nextListener != null) {
                                    nextListener.onNext("PPTFragment",
                                            taskDetail.getId(), taskDetail.getSort());
                                }
                            }
                        });
            }
        }
    };

    /**
     * The keys written here must match the ones read in onCreate. Keeping the values in arguments
     * lets them survive fragment recreation.
     */
    public static PPTFragment newInstance(CourseTaskDetailPoBean taskDetail,
                                     @IntRange(from = 0, to = 100) int progress) {
        PPTFragment fragment = new PPTFragment();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", taskDetail);
        args.putInt("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ppt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
            taskExtList.clear();
            // The bean's ext list must not be null, because addAll throws NullPointerException on
            // a null collection.
            taskExtList.addAll(taskDetail.getCourseTaskDetailExtList());
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // Setup is skipped only when the task is missing and there are no slides. A non-null task
        // with zero slides still gets a pager and audio.
        if (taskDetail == null && taskExtList.size() == 0) {
            return;
        }

        PlayManager.getInstance().addListener(playStatusListener);
        applyStatusBarMargin(); // 修正状态栏高度
        initPager();
        loadMedia(true);
    }

    /**
     * 加载媒体
     * @param fromStart 是否从头开始播放
     */
    private void loadMedia(boolean fromStart) {
        // With a null or empty URL nothing starts and mediaStopped keeps its old value, so the
        // pager can still be browsed by hand without audio.
        if (!TextUtils.isEmpty(taskDetail.getMediaUrl())) {

            // Cleared before starting, so a stop left over from the previous run cannot end the
            // sync task started by the coming play event.
            mediaStopped = false;
            if (fromStart) {
                showLoading(); // 缓冲状态
            }else {
                showLoading();
            }

            // The task id passed here is what the state listener compares against, so it must be
            // this task's id.
            PlayManager.getInstance().playWithStartTime(taskDetail.getId().longValue(), taskDetail.getMediaUrl());
        }
    }


    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                // Setting topMargin on the existing params moves the top bar below the status bar.
                // If the parent uses another params type, the cast fails, the failure is logged,
                // and the bar stays where it is.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPager() {
        topbarview.setProgress(progress);
        next_iv.setOnClickListener(this);
        replay_tv.setOnClickListener(this);
        // The counter starts at 1 because the pager opens on the first page. With zero slides it
        // reads "1/0".
        page_tv.setText(1 + "/" + taskExtList.size());
        FontUtils.applyLanting(page_tv);

        pagerAdapter = new PPTPagerAdapter(activity, taskExtList);
        ppt_viewpager.setAdapter(pagerAdapter);
        ppt_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 记录滑动时的位置
                scrollPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                page_tv.setText((position + 1) + "/" + taskExtList.size());
                // userSwiping tells a finger drag apart from setCurrentItem calls made by the sync
                // task. Only drags seek the audio.
                if (userSwiping) {
                    // seek
                    long seekTo = taskExtList.get(position).getLongExtend() * 1000L;
                    if (mediaStopped) {
                        // 恢复播放
                        mediaStopped = false;
                        Log.d("PPTFragment", "onPageSelected,showLoadingDialog");
                        showLoading(); // 手动播放显示loading
                        PlayManager.getInstance().playUrl(taskDetail.getMediaUrl(), taskDetail.getId().longValue(), seekTo);
                    } else {
                        // 进度调整
                        PlayManager.getInstance().seekTo(seekTo);
                    }

                    userSwiping = false;

                    // Compares the new page with the page recorded when the drag began. For
                    // example, a drag from page 3 that lands on page 2 logs "pptSlideBefore".
                    if (position < dragStartPosition) {
                        trackPlayEvent("pptSlideBefore");
                    } else {
                        trackPlayEvent("pptSlideNext");
                    }
                } else {
                    trackPlayEvent("pptAutoNext");
                }

                // The next button appears once the last page is selected, whether by swipe or
                // automatically. Nothing here hides it again.
                if (taskExtList.size() == position + 1) {
                    next_iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // DRAGGING is reported before onPageSelected, so the flag is already set when the
                // selection arrives. IDLE clears it in case the drag settled back on the same
                // page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    userSwiping = true;
                    // 记录拖拽开始时的位置，停止后比较大小
                    dragStartPosition = scrollPosition;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 拖拽结束且未切换页面时复位
                    userSwiping = false;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_iv:
                // Rapid repeat taps are dropped so the fragment does not advance twice.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                if (nextListener != null) {
                    nextListener.onNext("PPTFragment", taskDetail.getId(),
                            taskDetail.getSort());
                }
                trackPlayEvent("pptNext");
                break;
            case R.id.replay_tv:
                // 重新加载媒体
                loadMedia(false);
                trackPlayEvent("pptReplay");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed here so later events cannot reach views that no longer exist.
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().stop();
        }
        PlayManager.getInstance().removeListener(playStatusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("PPTFragment", "onDestroy");
        // Drops any pending sync posts so they cannot touch the pager after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 进度同步任务
     */
    private Runnable progressSyncTask = new Runnable() {
        @Override
        public void run() {
            // Removing all callbacks also clears extra copies that were posted by repeated play
            // events.
            if (mediaStopped) {
                // 已经停止了，会话结束
                handler.removeCallbacksAndMessages(null);
                return;
            }

            // Rescheduled before matching, so returning early on a match does not end the loop.
            handler.postDelayed(this, 1000L); // 每秒同步进度

            // Integer division truncates: 42999 ms becomes second 42.
            int position = (int) (PlayManager.getInstance().getCurrentPosition() / 1000L);
            if (taskExtList.size() != 0) {
                for (int i = 0; i < taskExtList.size(); i++) {
                    CourseTaskDetailExtBean ext = taskExtList.get(i);
                    long seconds = position;
                    // Tolerance of one second: a slide starting at 42 matches seconds 41, 42 and
                    // 43. The first matching slide in list order wins, and between matches the
                    // pager stays where it is. When the page changes, userSwiping is false, so
                    // onPageSelected logs an automatic move and does not seek.
                    if (seconds == ext.getLongExtend() || seconds == ext.getLongExtend() + 1L
                    || seconds == ext.getLongExtend() - 1L) {
                        // 允许1s的误差
                        ppt_viewpager.setCurrentItem(i, false);
                        return;
                    }
                }
            }
        }
    };

    /**
     * 是否由用户拖动ViewPager产生的状态变换
     */
    private boolean userSwiping = false;

    /**
     * 用户拖拽开始时的位置
     */
    private int dragStartPosition;

    /**
     * 拖动时的位置
     */
    private int scrollPosition;

}
