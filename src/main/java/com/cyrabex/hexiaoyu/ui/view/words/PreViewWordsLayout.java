/*
 * Shows one word in a single TextView with 6 dp padding, 18 sp text in a fixed colour, and the
 * font applied by FontUtils.applyLanting.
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
 * 关卡单词预览的一行
 */
public class PreViewWordsLayout extends LinearLayout {

    public PreViewWordsLayout(Context context) {
        this(context, null);
    }

    public PreViewWordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setWords(String word) {
        // Each call replaces the previous word, so the row never holds more than one view.
        removeAllViews();
        int padding = ScreenUtil.dpToPx(getContext(), 6);
        TextView textView = new TextView(getContext());
        textView.setText(word);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(18);
        textView.setTextColor(Color.parseColor("#333333"));
        FontUtils.applyLanting(textView);
        addView(textView);
    }
}
