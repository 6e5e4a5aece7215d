/*
 * Gives play pages access to the host PlayActivity's ids and sends three kinds of play-page logs,
 * each tagged with the camp, course, course task and sub-task ids. Every method casts activity to
 * PlayActivity, so the host must be one.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.base;

import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;

public abstract class BasePlayFragment extends BaseFragment {

    public long getStartTime() {
        return ((PlayActivity) activity).getCampId();
    }

    public long getEndTime() {
        return ((PlayActivity) activity).getCourseId();
    }

    public void trackPlayEvent(String event) {
        PlayActivity activity = (PlayActivity) this.activity;
        // Returns without logging when the fragment has no activity; the two methods below follow
        // the same pattern.
        if (activity == null) {
            return;
        }
        LogHelper.logPlayEvent("playPage", event, activity.getCampId(), activity.getCourseId(), activity.getCourseTaskId(), activity.getSubTaskId());
    }

    public void trackPlayLog(String event) {
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity == null) {
            return;
        }
        LogHelper.logPlayLog("playPage", event, activity.getCampId(), activity.getCourseId(), activity.getCourseTaskId(), activity.getSubTaskId());
    }

    public void trackPlayMetric(String event) {
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity == null) {
            return;
        }
        LogHelper.logPlayMetric("playPage", event, activity.getCampId(), activity.getCourseId(), activity.getCourseTaskId(), activity.getSubTaskId());
    }
}
