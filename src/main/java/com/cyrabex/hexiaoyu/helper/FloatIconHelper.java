package com.cyrabex.hexiaoyu.helper;

import android.view.View;

/**
 * Fades a floating icon while its page scrolls: down to the given alpha when scrolling starts,
 * back to opaque when it stops.
 */
public class FloatIconHelper {

    private static final long DURATION = 300;

    private final View view;

    public FloatIconHelper(View view) {
        this.view = view;
    }

    /** Scrolling started: fade to scrollAlpha. */
    public void hide(float scrollAlpha) {
        view.animate().cancel();
        view.animate().alpha(scrollAlpha).setDuration(DURATION).start();
    }

    /** Scrolling stopped: fade from scrollAlpha back to opaque. */
    public void show(float scrollAlpha) {
        view.animate().cancel();
        view.setAlpha(Math.min(view.getAlpha(), scrollAlpha));
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public void onScrollStart(float scrollAlpha) {
        hide(scrollAlpha);
    }

    public void onScrollStop(float scrollAlpha) {
        show(scrollAlpha);
    }
}
