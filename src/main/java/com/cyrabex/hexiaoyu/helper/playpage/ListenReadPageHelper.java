/*
 * Shows one pager fragment for a course task inside the play activity and reports when the user
 * reaches its last page. showListenReadFragments builds the fragment from the task and a start
 * progress of 0 to 100, hands it to the activity's showFragmentWithMargin, and then attaches a
 * listener. That listener forwards the last-page event, together with the same task bean, to
 * whatever OnFinishListener is registered at that moment.
 */
package com.cyrabex.hexiaoyu.helper.playpage;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.ViewPagerPlayFragemnt;

public class ListenReadPageHelper {

    private static final String TAG = "ListenReadPageHelper";

    private PlayActivity mPlayActivity;
    /**
     * Read only when the last page is reached, so it can be set before or after
     * showListenReadFragments; while it is null the event is dropped.
     */
    private OnFinishListener mOnFinishListener;

    public ListenReadPageHelper(PlayActivity mPlayActivity) {
        this.mPlayActivity = mPlayActivity;
    }

    public void showListenReadFragments(final CourseTaskDetailPoBean courseTaskDetailPoBean,
                                        @IntRange(from = 0, to = 100) int playingProgress) {
        final ViewPagerPlayFragemnt viewPagerPlayFragemnt
                = ViewPagerPlayFragemnt.newInstance(courseTaskDetailPoBean,
                playingProgress);
        changeShowingFragment(viewPagerPlayFragemnt);
        // The page listener is attached after the fragment has been passed to the activity, and
        // page selection is only logged.
        viewPagerPlayFragemnt.setOnViewChangeListener(
                new ViewPagerPlayFragemnt.ViewChangeListener() {

                    @Override
                    public void onReachLastPage() {
                        if (mOnFinishListener != null) {
                            mOnFinishListener.onFinish(courseTaskDetailPoBean);
                        }
                    }

                    @Override
                    public void onPageSelected(int index) {
                        Log.d(TAG, "onPageSelected: " + index);
                    }

                });

    }

    private void changeShowingFragment(Fragment fragment) {
        mPlayActivity.showFragmentWithMargin(fragment);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish(CourseTaskDetailPoBean currentCourseTask);
    }

}
