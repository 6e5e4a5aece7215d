/*
 * Read-only holder describing a clock-in activity: whether one exists, its icon, title, id and
 * detail-page URL, plus three separate status flags. Only getters are declared, so nothing in this
 * class changes the fields once they are filled.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.promotion;

public class GetClockInBean {
    private boolean hasActivity;
    private String activityIcon;
    private String activityTitle;
    private long activityId;
    // 活动详情页
    private String activityUrl;
    private boolean finishClockIn;
    private boolean isFail;
    private boolean isFinish;

    public boolean isHasActivity() {
        return hasActivity;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public boolean isFinishClockIn() {
        return finishClockIn;
    }

    public boolean isFail() {
        return isFail;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
