/*
 * Makes a smooth scroll in a RecyclerView end with the target item centred rather than merely
 * brought into view. The layout manager starts a private scroller for each request. That scroller
 * swaps the usual distance rule for a centre-to-centre offset and slows the scroll per pixel.
 */
package com.cyrabex.hexiaoyu.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * smoothScrollToPosition 时把目标子view 滚动到 recyclerView 的中间
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // Built from the RecyclerView's own context, so the speed calculation uses that display's
        // metrics.
        CenterSmoothScroller linearSmoothScroller =
                new CenterSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Returns how far to shift so the view's centre meets the box's centre, ignoring
            // snapPreference. For a box of 0..1000 and a view of 800..1000 it gives 500 - 900 =
            // -400, moving the view 400 px toward the start. Both halves use integer division.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        //这项是用来控制视图移动速度的，数字越小速度越快
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At 480 dpi this gives about 0.21 ms per pixel, so a 400 px scroll takes roughly 83
            // ms.
            return 100f / displayMetrics.densityDpi;
        }
    }

}
