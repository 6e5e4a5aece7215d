/*
 * Splits a string into square cells, one TextView per character, all coloured by the single state
 * passed along with the content.
 */
package com.cyrabex.hexiaoyu.ui.view.words;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;

/**
 * 单词的一行: 每个字一格, 颜色随播放状态变化
 */
public class WordsLayout extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_CURRENT = 1;
    public static final int STATE_PASSED = 2;
    /**
     * Colour states for setContent; any other value shows the same colour as STATE_NORMAL.
     */
    public static final int STATE_UPCOMING = 3;

    public WordsLayout(Context context) {
        this(context, null);
    }

    public WordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setContent(String content, int state) {
        // The old cells are dropped on each call, so the row always matches the latest content and
        // state.
        removeAllViews();
        // Each cell is 44 dp square, so a 4-character string is 176 dp wide.
        int size = ScreenUtil.dpToPx(getContext(), 44);
        int color = state == STATE_CURRENT ? Color.parseColor("#FF9600")
                : state == STATE_PASSED ? Color.parseColor("#BBBBBB")
                : state == STATE_UPCOMING ? Color.parseColor("#815B49") : Color.parseColor("#333333");
        for (int i = 0; i < content.length(); i++) {
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(content.charAt(i)));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(24);
            cell.setTextColor(color);
            FontUtils.applyLanting(cell);
            addView(cell, new LayoutParams(size, size));
        }
    }
}
