/*
 * Top bar with a back icon and a progress strip. setProgress sets the strip's width to a
 * percentage of fullWidth. Back clicks, when backEnabled is true, go to the OnBackClickListener or
 * else finish the host Activity, after a TipsDialog confirmation for a PlayActivity. Styling
 * attributes apply only when the view is inflated with attrs.
 */
package com.cyrabex.hexiaoyu.ui.view.topbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;

public class TopBarViewWithProgress extends RelativeLayout implements View.OnClickListener {

    private ImageView backIcon;
    private View progressBg;
    private View progressView;
    /**
     * Cast to Activity on back clicks when no callback is set, so that case needs an Activity
     * context.
     */
    private Context context;
    /**
     * Stays 0 without attrs, so the layout's icon is kept.
     */
    private int backIconRes;
    /**
     * When false, back clicks do nothing, not even the callback.
     */
    private boolean backEnabled = true;
    /**
     * Pixel width of R.dimen.dp_150, which is the strip width at progress 100.
     */
    private float fullWidth;
    private OnBackClickListener callback;

    public TopBarViewWithProgress(Context context) {
        super(context);
        init(context, null);
    }

    public TopBarViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBarViewWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public TopBarViewWithProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_top_bar_with_progress, this);
        backIcon = rootView.findViewById(R.id.back_iv);
        backIcon.setOnClickListener(this);

        // Without attrs, background and back icon visibility are left as the layout sets them,
        // unlike TopBarView, which sets a zero, transparent color.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarViewWithProgress);
            int backgroundColor = typedArray.getColor(1, Color.WHITE);
            boolean backVisible = typedArray.getBoolean(2, true);
            backIconRes = typedArray.getResourceId(0, R.mipmap.icon_back_black);
            typedArray.recycle();

            setBackgroundColor(backgroundColor);
            backIcon.setVisibility(backVisible ? VISIBLE : GONE);
        }
        progressBg = rootView.findViewById(R.id.progress_bg_view);
        progressView = rootView.findViewById(R.id.progress_iv);
        fullWidth = getResources().getDimension(R.dimen.dp_150);
        if (backIconRes != 0) {
            backIcon.setImageResource(backIconRes);
        }
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // With fullWidth 450 px, progress 40 gives 40 * 450 / 100 = 180 px, truncated by the cast;
        // @IntRange is only a lint check, so values past 100 are not clamped and exceed fullWidth.
        int loadingWidth = (int) (progress * fullWidth / 100f);
        // The cast to RelativeLayout.LayoutParams requires progressView's parent to be a
        // RelativeLayout; setLayoutParams then requests a new layout.
        LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
        layoutParams.width = loadingWidth;
        progressView.setLayoutParams(layoutParams);
    }

    /**
     * Overrides whatever icon the attributes or layout set.
     */
    public void setBackIcon(@DrawableRes int backIconRes) {
        backIcon.setImageResource(backIconRes);
    }

    public void setOnViewCallBack(OnBackClickListener listener) {
        this.callback = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                if (backEnabled) {
                    if (callback == null) {
                        // For a PlayActivity, finish runs only from the dialog's confirm listener.
                        if (context instanceof PlayActivity) {
                            TipsDialog.show((QLActivity) context, 4).setConfirmListener(new TipsDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ((Activity) context).finish();
                                }
                            });
                        } else {
                            ((Activity) context).finish();
                        }
                    } else {
                        // The callback replaces the default handling; the Activity is not finished
                        // unless the callback does it.
                        notifyBackClick();
                    }
                }
                break;
        }
    }

    private void notifyBackClick() {
        if (callback != null) {
            callback.onBackClick();
        }
    }

    public void setBackEnable(boolean enable) {
        backEnabled = enable;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
