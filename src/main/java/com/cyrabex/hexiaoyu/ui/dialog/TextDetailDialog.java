/*
 * Builds the whole dialog in code: a 16sp dark-grey TextView with 20dp padding, inside a
 * ScrollView drawn as a white card with 16dp rounded corners. Text longer than the screen scrolls.
 * setContent only replaces the text, so it can be called before or after show.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.common.display.ScreenUtil;

/**
 * 显示一段文字的全部内容(ExpandableTextView 点击后), 点外面关闭
 */
public class TextDetailDialog extends Dialog {

    private final TextView contentTv;

    public TextDetailDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = ScreenUtil.dpToPx(context, 20);
        contentTv = new TextView(context);
        contentTv.setPadding(padding, padding, padding, padding);
        contentTv.setTextColor(Color.parseColor("#333333"));
        // Without a unit, setTextSize takes the value in sp, so it follows the user's font scale.
        contentTv.setTextSize(16);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(contentTv);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ScreenUtil.dpToPx(context, 16));
        scrollView.setBackground(background);
        setContentView(scrollView);
        setCanceledOnTouchOutside(true);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }
}
