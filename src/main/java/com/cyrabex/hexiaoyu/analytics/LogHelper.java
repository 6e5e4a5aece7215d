/*
 * Every public method ends in record(), which writes a single Logcat line under the LogHelper tag;
 * nothing else is done with the data. The methods differ only in the type word: eight write
 * pageView, nine write click, and logPlayEvent, logPlayLog, logPlayMetric and logPlayPage write
 * play. logError alone logs at ERROR priority; all others use INFO. logPlayPage reads its ids from
 * the PlayActivity at call time.
 */
package com.cyrabex.hexiaoyu.analytics;

import android.util.Log;

import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;

/**
 * 埋点日志：页面、点击、事件、信息和错误。每条记录写成一行 "类型 页面|值|值..." 输出到日志。
 * The trackers the code calls under other names (EventTracker, AnalyticsTracker, StatisticsUtils,
 * StatReporter, EventLogger, AppEventUtil) all log through here.
 */
public class LogHelper {

    private static final String TAG = "LogHelper";

    /**
     * For example logPageView("home", 3, "a") logs "pageView home|3|a".
     */
    public static void logPageView(String page, Object... values) {
        record(Log.INFO, "pageView", page, values);
    }

    public static void logPageViewWithRegion(String page, Object... values) {
        record(Log.INFO, "pageView", page, values);
    }

    public static void logPageViewWithRegionAndPageId(String page, Object... values) {
        record(Log.INFO, "pageView", page, values);
    }

    public static void logPageViewFull(String page, Object... values) {
        record(Log.INFO, "pageView", page, values);
    }

    public static void logPageViewDetails(String page, Object... values) {
        record(Log.INFO, "pageView", page, values);
    }

    public static void logPageViewWithBusinessId(String page, Object... values) {
        record(Log.INFO, "pageView", page, values);
    }

    public static void logPageViewWithCurrentId(String page, Object... values) {
        record(Log.INFO, "pageView", page, values);
    }

    public static void logPageViewWithIds(String page, Object... values) {
        record(Log.INFO, "pageView", page, values);
    }

    /**
     * Like the other click variants, it logs only type, page and the values; the method name adds
     * no extra fields.
     */
    public static void logClick(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logClickWithRegion(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logClickDetails(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logClickIds(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logClickWithIds(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logClickWithBusinessId(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logClickWithCurrentId(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logClickWithExtension(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logClickWithPosition(String page, Object... values) {
        record(Log.INFO, "click", page, values);
    }

    public static void logEvent(String page, Object... values) {
        record(Log.INFO, "event", page, values);
    }

    public static void logInfo(String page, Object... values) {
        record(Log.INFO, "info", page, values);
    }

    /**
     * Same layout as the others; only the Logcat priority differs.
     */
    public static void logError(String page, Object... values) {
        record(Log.ERROR, "error", page, values);
    }

    public static void logPlayEvent(String page, Object... values) {
        record(Log.INFO, "play", page, values);
    }

    public static void logPlayLog(String page, Object... values) {
        record(Log.INFO, "play", page, values);
    }

    public static void logPlayMetric(String page, Object... values) {
        record(Log.INFO, "play", page, values);
    }

    /**
     * A play-page event with the lesson ids the activity is showing.
     */
    public static void logPlayPage(PlayActivity activity, String event) {
        // The event comes first, then the camp, course, course task and sub-task ids in that
        // order, e.g. "play playPage|enter|1|2|3|4"; a null id prints as null.
        record(Log.INFO, "play", "playPage", new Object[]{event, activity.getCampId(),
                activity.getCourseId(), activity.getCourseTaskId(), activity.getSubTaskId()});
    }

    public static void logPlayPageBury(PlayActivity activity, String event) {
        // A plain alias of logPlayPage.
        logPlayPage(activity, event);
    }

    /**
     * With no values the line is just the type and page; each value is appended after a '|' in its
     * string form, so a null value becomes "null".
     */
    private static void record(int priority, String type, String page, Object[] values) {
        StringBuilder line = new StringBuilder(type).append(' ').append(page);
        for (Object value : values) {
            line.append('|').append(value);
        }
        Log.println(priority, TAG, line.toString());
    }
}
