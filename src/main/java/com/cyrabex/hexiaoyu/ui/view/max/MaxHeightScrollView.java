/*
 * Caps the ScrollView's measured height at a maxHeight read from XML in pixels, while still
 * letting it shrink to fit its content below that value. The value -1 means no cap. It is the
 * default, and it also applies when the attribute is absent or the one-argument constructor is
 * used.
 */
package com.cyrabex.hexiaoyu.ui.view.max;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cyrabex.hexiaoyu.R;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //配置属性数据
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //配置属性数据
        readAttributes(context, attrs);
    }

    /**
     * 取得xml文件中自定义的maxHeight属性值
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        if (typedArray != null) {
            // Index 0 is the first attribute of the MaxHeightScrollView styleable, and
            // getDimensionPixelSize rounds the dimension to whole pixels.
            maxHeight = typedArray.getDimensionPixelSize(0, -1);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the view shrink to its content but never exceed maxHeight. It replaces the
        // parent's height spec unless the parent already offers a bounded height no larger than
        // maxHeight.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            // Example: with maxHeight 300, a parent spec of EXACTLY 500 becomes AT_MOST 300, while
            // a parent spec of AT_MOST 200 passes through unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
