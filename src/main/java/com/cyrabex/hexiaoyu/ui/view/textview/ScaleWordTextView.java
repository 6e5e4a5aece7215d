/*
 * Switches a word tile between a mark state and a word state. The mark state shows the mark text
 * at markSize in markTextColor, with no background and an endless pulse. The word state uses
 * wordSize in unSelectingTextColor over unSelectingBg, with a short grow-in. Sizes are in sp,
 * since setTextSize(float) takes sp, and the setters change fields only, so they take effect at
 * the next setSelecting call.
 */
package com.cyrabex.hexiaoyu.ui.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;

public class ScaleWordTextView extends AppCompatTextView {

    private float markSize = 34;
    private boolean selecting;
    /**
     * Replaced in every constructor by the inflated text size in sp, so the word state restores
     * the size set in XML or style.
     */
    private float wordSize = 24;
    @DrawableRes
    private int unSelectingBg = R.drawable.bg_rect_white_radius_12;
    private String unSelectingTextColor = "#64341D";
    private String markTextColor = "#FFFFFF";

    public ScaleWordTextView(Context context) {
        super(context);
        initWordSize();
    }

    public ScaleWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWordSize();
    }

    public ScaleWordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWordSize();
    }

    private void initWordSize() {
        wordSize = ScreenUtil.pxToSp(getContext(), getTextSize());
    }

    public void setWORD_SIZE(int WORD_SIZE) {
        this.wordSize = WORD_SIZE;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        if (this.selecting) {
            setText("  \uff1f");
            setTextSize(markSize);
            setTextColor(Color.parseColor(markTextColor));
            setBackground(null);
            startPulseAnimation();
        } else {
            // The text is not changed here, so callers set the word text again after leaving the
            // mark state.
            setTextSize(wordSize);
            setTextColor(Color.parseColor(unSelectingTextColor));
            // A resource id of 0 means no background.
            if (unSelectingBg == 0) {
                setBackground(null);
            } else {
                setBackgroundResource(unSelectingBg);
            }
            stopAnimation();
            startShrinkAnimation();
        }
    }

    /**
     * Leaves the selecting flag unchanged; a later setSelecting still restyles the view but does
     * not make it visible again.
     */
    public void hide() {
        stopAnimation();
        setBackground(null);
        setVisibility(GONE);
    }

    private void startPulseAnimation() {
        // Scales 1.0 to 1.6 about the center over 500 ms, then back, repeating until
        // clearAnimation, so one full pulse lasts 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(scaleAnimation);
    }

    private void stopAnimation() {
        clearAnimation();
    }

    private void startShrinkAnimation() {
        // Grows from 0.1 to full size about the center once, in 100 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setRepeatCount(0);
        startAnimation(scaleAnimation);
    }

    public void setUnSelectingBg(@DrawableRes int unSelectingBg) {
        this.unSelectingBg = unSelectingBg;
    }

    public void setUnSelectingTextColor(String unSelectingTextColor) {
        this.unSelectingTextColor = unSelectingTextColor;
    }

    public void setMarkSize(float markSize) {
        this.markSize = markSize;
    }

    public void setMarkTextColor(String markTextColor) {
        this.markTextColor = markTextColor;
    }
}
