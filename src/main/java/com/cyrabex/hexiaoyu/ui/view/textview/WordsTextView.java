/*
 * Shows a blinking mark while selecting: setSelecting(true) sets the mark text at 44 sp and starts
 * updateColorLevel, which changes the text color and reposts colorRunnable on the handler every
 * 100 ms until selecting is false. setSelecting(false) clears the text and restores the saved
 * size. Attaching restarts the chain and detaching stops it.
 */
package com.cyrabex.hexiaoyu.ui.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrabex.hexiaoyu.R;

@Deprecated
public class WordsTextView extends AppCompatTextView {

    /**
     * Pixel size from getTextSize, restored with COMPLEX_UNIT_PX.
     */
    private float savedTextSize = 24;
    private boolean selecting;
    private Handler handler = new Handler();

    public WordsTextView(Context context) {
        super(context);
        init();
    }

    public WordsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDashBackground();

    }

    private void setDashBackground() {
        setBackgroundResource(R.drawable.bg_rect_6ed5fb_dash_line__radius_10);

    }

    public void setSelecting(boolean selecting) {
        // Removing any pending post first keeps a repeated setSelecting(true) from running two
        // chains at double rate.
        handler.removeCallbacks(colorRunnable);
        this.selecting = selecting;
        if (this.selecting) {
            setText("  \uff1f");
            setTextColor(Color.parseColor("#39C3F7"));
            savedTextSize = getTextSize();
            setTextSize(44);
            updateColorLevel();
        } else {
            setText("");
            setTextColor(Color.WHITE);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, savedTextSize);

        }
    }

    /**
     * level steps between 0 and 5, and reversing gives the direction.
     */
    private int level;
    private boolean reversing = false;
    private Runnable colorRunnable = new Runnable() {
        @Override
        public void run() {
            updateColorLevel();
        }
    };

    private void updateColorLevel() {
        if (!selecting) {
            return;
        }


        if (!reversing) {
            level++;
        } else {
            level--;
        }


        // The ends repeat once: starting from 0, calls show 1,2,3,4,5,5,4,3,2,1,0,0 and then
        // repeat, so one cycle is 12 steps, or 1200 ms.
        if (level > 5) {
            reversing = true;
            level = 5;
        } else if (level < 0) {
            reversing = false;
            level = 0;
        }

        if (level == 0) {
            setTextColor(Color.parseColor("#FF39C3F7"));
        } else if (level == 1) {
            setTextColor(Color.parseColor("#d839C3F7"));
        } else if (level == 2) {
            setTextColor(Color.parseColor("#b239C3F7"));
        } else if (level == 3) {
            setTextColor(Color.parseColor("#7f39C3F7"));
        } else if (level == 4) {
            setTextColor(Color.parseColor("#5939C3F7"));
        } else if (level == 4) {
            setTextColor(Color.parseColor("#5139C3F7"));
        } else if (level == 5) {
            setTextColor(Color.parseColor("#1039C3F7"));
        }

        handler.postDelayed(colorRunnable, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (selecting) {
            // Removing first avoids a second chain if a post is still queued.
            handler.removeCallbacks(colorRunnable);
            updateColorLevel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so the handler no longer posts for a detached view.
        handler.removeCallbacks(colorRunnable);
        super.onDetachedFromWindow();
    }

}
