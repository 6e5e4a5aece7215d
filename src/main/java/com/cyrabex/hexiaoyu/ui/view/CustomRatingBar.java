/*
 * Builds five image views in a horizontal row and keeps a rating that decides how many of them
 * show the filled drawable. setStar redraws the stars; a tap on a star calls setStar and then the
 * listener. Calls to setStar from code never reach the listener.
 */
package com.cyrabex.hexiaoyu.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.cyrabex.hexiaoyu.R;

/**
 * A row of five stars. setStar fills the first n; a tap on a star rates up to it and tells the
 * listener.
 */
public class CustomRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private Drawable starFillDrawable;
    private Drawable starEmptyDrawable;
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        starFillDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_full_star_s);
        starEmptyDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_empty_star);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = new ImageView(context);
            // The rating for this star, counted from 1 and captured on each loop pass so each
            // listener keeps its own value: the third star rates 3.
            final int count = i + 1;
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChanged(count);
                    }
                }
            });
            addView(starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Every star starts empty.
        setStar(0);
    }

    public void setStar(float starCount) {
        // Clamped to 0..5, then truncated when drawing: 3.7 fills three stars, 7 fills all five,
        // and -1 fills none. getStar still returns the clamped value with its fraction.
        star = Math.max(0, Math.min(STAR_COUNT, starCount));
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < (int) star ? starFillDrawable : starEmptyDrawable);
        }
    }

    public float getStar() {
        return star;
    }

    public void setStarFillDrawable(Drawable drawable) {
        starFillDrawable = drawable;
        // Redraws with the new drawable at the current rating.
        setStar(star);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float ratingCount);
    }
}
