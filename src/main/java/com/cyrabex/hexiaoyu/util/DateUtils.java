package com.cyrabex.hexiaoyu.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String[] CHINESE_WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Millisecond time in the device's time zone, with a SimpleDateFormat pattern.
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * Calendar.DAY_OF_WEEK: 1 is Sunday, 7 is Saturday.
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * "日", "一" ... "六" for a Calendar.DAY_OF_WEEK value.
     */
    public static String getChineseWeekday(int dayOfWeek) {
        return CHINESE_WEEKDAYS[(dayOfWeek - 1) % 7];
    }

    public static String getWeekText(long millis) {
        return "周" + getChineseWeekday(getDayOfWeek(new Date(millis)));
    }
}
