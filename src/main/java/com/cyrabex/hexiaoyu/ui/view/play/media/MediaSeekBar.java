/*
 * A seek bar that can be made to ignore touches. While canTouch is false, touches do nothing, but
 * the program can still set its progress.
 */
package com.cyrabex.hexiaoyu.ui.view.play.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MediaSeekBar extends AppCompatSeekBar {
    /**
     * Starts true, so the bar responds to drags until setCanTouch(false) is called.
     */
    private boolean canTouch = true;

    public MediaSeekBar(Context context) {
        super(context);
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canTouch) {
            return super.onTouchEvent(event);
        }
        // Returning false without calling super means the bar neither moves its thumb nor reports
        // tracking to its listener.
        return false;
    }

    // 不可拖动mediaseekbar
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }
}
