/*
 * Shows a task's ext items as swipeable ListenReadFragment pages. Page selections and drags past
 * the last page are reported through ViewChangeListener, and each page change is logged as a
 * tracking event. A page can ask to advance through onScrollNext; this sets autoNext, so the next
 * selection is logged as automatic instead of as a swipe. The arguments are read in initView
 * rather than onCreate.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.BasePlayFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

import java.util.List;

public class ViewPagerPlayFragemnt extends BasePlayFragment implements ListenReadFragment.OnScrollNextListener {

    /**
     * Static, so one value is shared by every instance. It holds the page where the latest drag
     * began and is reset to 0 in onDestroyView.
     */
    public static int lastScrollPosition;

    @BindView(R.id.mongolia_view)
    View mongolia_view;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.play_viewpager)
    ViewPager play_viewpager;


    private CourseTaskDetailPoBean taskDetail;
    private List<CourseTaskDetailExtBean> extList;
    private int progress;
    private MyFragmentStatePagerAdapter pagerAdapter;
    private ViewChangeListener viewChangeListener;

    /**
     * Set by onScrollNext just before changing the page, and cleared by the onPageSelected call
     * that follows.
     */
    private boolean autoNext;
    /**
     * The page most recently created by getItem. This is not always the visible one, because the
     * pager also builds neighbouring pages.
     */
    private ListenReadFragment currentFragment;

    public static ViewPagerPlayFragemnt newInstance(CourseTaskDetailPoBean taskDetatil,
                                                    @IntRange(from = 0, to = 100) int progress) {
        ViewPagerPlayFragemnt fragment = new ViewPagerPlayFragemnt();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", taskDetatil);
        args.putInt("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_viewpager;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
            if (taskDetail != null) {
                extList = taskDetail.getCourseTaskDetailExtList();
            }
        }
        // The page listener is attached even when setupPager returns early for lack of ext items.
        setupPager();
        addPageListener();
    }

    private void setupPager() {
        // Without an ext list there is no adapter and the progress is not set.
        if (extList == null) {
            return;
        }
        topbarview.setProgress(progress);
        pagerAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager());
        play_viewpager.setAdapter(pagerAdapter);
        play_viewpager.setCurrentItem(0);
        adjustTopMargin();
    }

    private void addPageListener() {
        play_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // scrollPosition follows the left page index from onPageScrolled. selectedPosition is
            // a snapshot of it taken when a drag starts.
            private int scrollPosition;
            private int selectedPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("ViewPagerPlayFragemnt", "onPageSelected: " + position);
                if (viewChangeListener != null) {
                    viewChangeListener.onPageSelected(position);
                }
                if (autoNext) {
                    trackPlayEvent("listenAndReadAutoNext");
                    autoNext = false;
                } else {
                    // Compares against the page where the drag began. For example, a drag from
                    // page 2 to page 1 logs "listenAndReadSlideBefore", and a landing on the same
                    // or a higher index logs "listenAndReadSlideNext".
                    if (position < selectedPosition) {
                        trackPlayEvent("listenAndReadSlideBefore");
                    } else {
                        trackPlayEvent("listenAndReadSlideNext");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    selectedPosition = scrollPosition;
                    lastScrollPosition = selectedPosition;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Settling on the same page the drag began on, when that page is the last one,
                    // means the user pulled past the end. For example, with 5 pages a failed drag
                    // on index 4 calls onReachLastPage.
                    if (scrollPosition == selectedPosition) {
                        if (scrollPosition == play_viewpager.getAdapter().getCount() - 1) {
                            Log.d("ViewPagerPlayFragemnt", "滑动到最后一页，继续向左滑");
                            notifyLastPage();
                        }
                    } else {
                        if (!autoNext) {
                            if (scrollPosition < selectedPosition) {

                            } else {

                            }
                        }
                    }
                }
            }
        });
    }

    private void notifyLastPage() {
        if (viewChangeListener != null) {
            viewChangeListener.onReachLastPage();
        }
    }

    public void setOnViewChangeListener(ViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    @Override
    public void onScrollNext(int index) {
        Log.d("ViewPagerPlayFragemnt", "onAutoSrcollNextRequest: " + index);
        // Advances only when a following item exists. For example, with 3 items a request from
        // index 2 changes nothing.
        if (index + 1 < extList.size() && play_viewpager != null) {
            autoNext = true;
            play_viewpager.setCurrentItem(index + 1);
        }
    }

    /**
     * 适配全面屏
     */
    private void adjustTopMargin() {
        int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusHeight > 0) {
            try {
                ((RelativeLayout.LayoutParams) mongolia_view.getLayoutParams()).topMargin = -statusHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lastScrollPosition = 0;
    }

    public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own ext item plus the task's shared extend content and text, and
            // calls back here to auto-advance.
            CourseTaskDetailExtBean courseTaskDetailExtBean = extList.get(position);
            currentFragment = ListenReadFragment.newInstance(position, courseTaskDetailExtBean, taskDetail.getExtendContent(),
                    taskDetail.getExtendText());
            currentFragment.setOnSrcollNextListener(ViewPagerPlayFragemnt.this);
            return currentFragment;
        }

        @Override
        public int getCount() {
            return extList == null ? 0 : extList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the data set is
            // reported as changed.
            return POSITION_NONE;
        }
    }

    /**
     * Implemented by the host to learn which page is showing and when the user drags past the last
     * page.
     */
    public interface ViewChangeListener {

        void onPageSelected(int position);

        void onReachLastPage();
    }

}
