/*
 * Base for play-screen fragments that reads the current course id, sort value, task id and
 * tracking parameter from the hosting PlayActivity. It logs "playPage" events and clicks tagged
 * with a position given by the caller. The getters cast the host without a check, so the fragment
 * must live in a PlayActivity. The report methods skip logging when no activity is attached.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;

/**
 * @函数功能描述 基础 fragment，集成部分公共功能，比如打点
 */
public abstract class BasePlayFragment extends BaseFragment {

    /**
     * 获取activity 的 courseId
     */
    public long getCourseId() {
        PlayActivity activity = (PlayActivity) this.activity;
        return activity.getCourseId();
    }

    /**
     * 获取 activity 的 sortValue
     */
    public long getSortValue() {
        PlayActivity activity = (PlayActivity) this.activity;
        return activity.getSortValue();
    }

    public void reportPageEvent(String position) {
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            LogHelper.logEvent("playPage", position, activity.getCourseId(), activity.getSortValue(),
                    activity.getTaskId(), activity.getTrackParam());
        }
    }

    public void reportPageClick(String position) {
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            LogHelper.logClick("playPage", position, activity.getCourseId(), activity.getSortValue(),
                    activity.getTaskId(), activity.getTrackParam());
        }
    }

    /**
     * Logs through logEvent with the same fields as reportPageEvent, so an exit is told apart only
     * by its position string.
     */
    public void reportPageExit(String position) {
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            LogHelper.logEvent("playPage", position, activity.getCourseId(), activity.getSortValue(),
                    activity.getTaskId(), activity.getTrackParam());
        }
    }
}
