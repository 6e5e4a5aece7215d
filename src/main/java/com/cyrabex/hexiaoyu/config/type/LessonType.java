/*
 * Maps the server's course type code to a label, a rounded background and a text colour, with
 * NORMAL for any code it does not know.
 */
package com.cyrabex.hexiaoyu.config.type;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 课程类型（服务器 courseType）：1 体验课，2 系统课
 */
public enum LessonType {
    NORMAL(0, "课程", "#E8E8E8", "#666666"),
    TRIAL(1, "体验课", "#FFE4BD", "#FF9600"),
    SYSTEM(2, "系统课", "#A0DFF7", "#FFFFFF");

    private final int code;
    private final String text;
    private final String background;
    private final String color;

    LessonType(int code, String text, String background, String color) {
        this.code = code;
        this.text = text;
        this.background = background;
        this.color = color;
    }

    /**
     * Linear search over the three constants; an unknown code such as 5 gives NORMAL, whose label
     * is 课程.
     */
    private static LessonType of(int code) {
        for (LessonType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NORMAL;
    }

    public static String getText(int courseType) {
        return of(courseType).text;
    }

    /**
     * A fresh drawable per call, so changing one view's background leaves the others alone.
     */
    public static Drawable getBackground(Context context, int courseType) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(of(courseType).background));
        // 8 dp in pixels, e.g. 16 px at density 2.
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    public static int getColor(Context context, int courseType) {
        // The hex string is parsed into an ARGB int on each call.
        return Color.parseColor(of(courseType).color);
    }
}
