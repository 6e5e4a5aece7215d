/*
 * Maps the server's learn status string to one of two button styles, giving a label, a rounded
 * background and a text colour.
 */
package com.cyrabex.hexiaoyu.config.type;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * 课程学习状态（服务器 learnStatus）："finish" 已学完，其余为未学完
 */
public enum LearnStatus {
    /**
     * Its empty status is never matched; it is the fallback for any value other than finish.
     */
    LEARN("", "去学习", "#FF9600", "#FFFFFF"),
    FINISH("finish", "再学一次", "#FFF3BC", "#FF9600");

    private final String status;
    private final String text;
    private final String background;
    private final String color;

    LearnStatus(String status, String text, String background, String color) {
        this.status = status;
        this.text = text;
        this.background = background;
        this.color = color;
    }

    public static LearnStatus getLearnStatus(String status) {
        // TextUtils.equals accepts null, so null, empty or unknown values all give LEARN.
        return TextUtils.equals(FINISH.status, status) ? FINISH : LEARN;
    }

    public static String getLearnStatusText(String status) {
        return getLearnStatus(status).text;
    }

    public static Drawable getLearnBackground(Context context, String status) {
        GradientDrawable drawable = new GradientDrawable();
        // A new drawable is built on each call, so views never share one.
        drawable.setColor(Color.parseColor(getLearnStatus(status).background));
        // 20 dp turned into pixels, e.g. 60 px at density 3.
        drawable.setCornerRadius(20 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    public static int getLearnColor(Context context, String status) {
        return Color.parseColor(getLearnStatus(status).color);
    }
}
