/*
 * A RelativeLayout that caps its measured height at a pixel maximum read from its styleable
 * attribute. On every measure pass it reports through OnMaxListener whether the cap was applied.
 */
package com.cyrabex.hexiaoyu.ui.view.max;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyrabex.hexiaoyu.R;

public class MaxHeightRelativeLayout extends RelativeLayout {

    private OnMaxListener listener;   //监听内部回调
    /**
     * Defaults to Integer.MAX_VALUE, so without the attribute, or with the one-argument
     * constructor, the height is never capped.
     */
    private int maxHeight = Integer.MAX_VALUE;

    public interface OnMaxListener {
        void onMaxHeight();

        void onWithinHeight();
    }

    public void setOnMaxListener(OnMaxListener listener) {
        this.listener = listener;
    }

    public MaxHeightRelativeLayout(Context context) {
        super(context);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightRelativeLayout);
        // Index 0 is the first attribute of the MaxHeightRelativeLayout styleable. The dimension
        // is converted to pixels.
        maxHeight = typedArray.getDimensionPixelSize(0, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured normally first, and only then is the height clipped; for example,
        // a 900px result with a 600px cap becomes 600px. The listener is called on every pass, so
        // it must be set before the first layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
            listener.onMaxHeight();
        } else {
            listener.onWithinHeight();
        }
    }
}
