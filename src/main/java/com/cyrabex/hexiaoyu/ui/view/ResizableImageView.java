/*
 * Measures itself to the width it is offered and to a height that keeps the drawable's aspect
 * ratio.
 */
package com.cyrabex.hexiaoyu.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image as wide as its space and as high as the picture's proportions ask.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Uses integer maths: a width of 300 with a 200x100 image gives 300*100/200 = 150. The
            // spec's size is used whatever its mode.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            // With no drawable, or one with no intrinsic width, normal ImageView measuring is
            // used, which also avoids dividing by zero.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
