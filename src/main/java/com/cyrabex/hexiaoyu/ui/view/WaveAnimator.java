/*
 * Posts a runnable on the main looper that sets the next frame and posts itself again after
 * frameMillis. start shows the first frame at once, stop cancels and shows frame 0, and release
 * cancels and drops the view.
 */
package com.cyrabex.hexiaoyu.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows a list of drawables one after another in an image view, frameMillis apart, in a loop or
 * once (then it rests on the first frame).
 */
public class WaveAnimator {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView view;
    private final int[] frames;
    private final int frameMillis;
    private final boolean loop;
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A run that was already queued when stop or release was called ends here.
            if (!running || view == null) {
                return;
            }
            // For example, with 3 frames at 100 ms, frames 0, 1 and 2 show at 0, 100 and 200 ms.
            // At 300 ms index is 3, so a loop restarts at frame 0 and a one-shot stops back on
            // frame 0.
            if (index >= frames.length) {
                if (!loop) {
                    stop();
                    return;
                }
                index = 0;
            }
            view.setImageResource(frames[index++]);
            handler.postDelayed(this, frameMillis);
        }
    };

    public WaveAnimator(ImageView view, int[] frames, int frameMillis, boolean loop) {
        this.view = view;
        this.frames = frames;
        this.frameMillis = frameMillis;
        this.loop = loop;
    }

    public void start() {
        // A second start while running, or an empty frame list, does nothing.
        if (running || frames.length == 0) {
            return;
        }
        running = true;
        index = 0;
        next.run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(next);
        if (view != null && frames.length > 0) {
            view.setImageResource(frames[0]);
        }
    }

    public void release() {
        running = false;
        handler.removeCallbacks(next);
        // Unlike stop, this leaves the current image as it is and forgets the view; later runs of
        // the runnable return at once.
        view = null;
    }
}
