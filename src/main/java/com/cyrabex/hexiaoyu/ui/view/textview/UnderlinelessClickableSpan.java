package com.cyrabex.hexiaoyu.ui.view.textview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Subclasses supply only onClick, and the text keeps its surrounding paint.
 */
public abstract class UnderlinelessClickableSpan extends ClickableSpan {
    // leaves the paint untouched, so no link color or underline is applied
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
