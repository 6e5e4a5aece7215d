/*
 * Shows a ViewPagerPlayFragemnt for a task through the PlayActivity, starting it at the given
 * percent (0 to 100). It forwards the fragment's last-page event to a FinishListener along with
 * the task.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.util.Log;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.ViewPagerPlayFragemnt;

public class ListenReadPageHelper {
    private PlayActivity activity;
    private FinishListener finishListener;
    public ListenReadPageHelper(PlayActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The finish listener is read only when the last page is reached, so setOnFinishListener may
     * be called before or after showPage.
     */
    public void showPage(final CourseTaskDetailPoBean taskDetail, @IntRange(from = 0, to = 100) int percent)
    {
        final ViewPagerPlayFragemnt f = ViewPagerPlayFragemnt.newInstance(taskDetail,percent);
        showFragment(f);

        f.setOnViewChangeListener(new ViewPagerPlayFragemnt.ViewChangeListener() {
            @Override
            public void onReachLastPage() {
                if(finishListener != null)
                {
                    finishListener.onFinish(taskDetail);
                }
            }

            @Override
            public void onPageSelected(int positon) {
                // Page changes are only logged and do not reach the finish listener.
                Log.d("ListenReadPageHelper", "onPageSelected: " + positon);
            }
        });
    }

    private void showFragment(Fragment fragment) {
        activity.showFragmentWithMargin(fragment);
    }


    public void setOnFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    public interface FinishListener
    {
        void onFinish(CourseTaskDetailPoBean taskDetailPoBean);
    }
}
