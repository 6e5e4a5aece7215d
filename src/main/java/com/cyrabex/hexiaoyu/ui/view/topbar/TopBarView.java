/*
 * Title bar that inflates view_top_bar into itself, styles the background, title and back icon
 * from layout attributes, and handles back icon clicks. A click goes to the OnBackClickListener
 * when one is set; otherwise the host Activity is finished, after a TipsDialog confirmation when
 * the host is a PlayActivity. The later setters restyle the inflated views directly.
 */
package com.cyrabex.hexiaoyu.ui.view.topbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;

public class TopBarView extends RelativeLayout implements View.OnClickListener {

    private ImageView backIcon;
    private TextView titleView;
    private OnBackClickListener callback;
    /**
     * Cast to Activity on back clicks when no callback is set, so the view needs an Activity
     * context in that case.
     */
    private Context context;

    private int backgroundColor;
    private int titleColor = Color.BLACK;
    private boolean backVisible = true;
    private String title;
    private int backIconRes;
    /**
     * Title size in sp; 0 keeps the layout's size.
     */
    private int titleSize;

    public TopBarView(Context context) {
        super(context);
        init(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children to this view, and the
        // returned view is this.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_top_bar, this);
        backIcon = rootView.findViewById(R.id.back_iv);
        titleView = rootView.findViewById(R.id.title_tv);

        backIcon.setOnClickListener(this);

        // Without attrs, the fields keep their defaults. Background color becomes 0, which is fully
        // transparent, and title color stays black; backIconRes and titleSize stay 0, and backVisible stays true.
        if (attrs != null) {
            // Attributes are read by position in R.styleable.TopBarView, so each index depends on
            // that declaration's attribute order.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
            // With attrs but no background attribute, the bar is white, unlike the transparent
            // result of the no-attrs path.
            backgroundColor = typedArray.getColor(1, Color.WHITE);
            titleColor = typedArray.getColor(4, Color.BLACK);
            backVisible = typedArray.getBoolean(2, true);
            title = typedArray.getString(3);
            // With attrs, a missing icon attribute falls back to icon_back_black, so backIconRes
            // is nonzero and the icon is always set below.
            backIconRes = typedArray.getResourceId(0, R.mipmap.icon_back_black);
            titleSize = typedArray.getInt(5, 18);
            typedArray.recycle();
        }

        // An empty or missing title leaves the layout's text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        setBackgroundColor(backgroundColor);
        backIcon.setVisibility(backVisible ? VISIBLE : GONE);
        titleView.setTextColor(titleColor);
        if (backIconRes != 0) {
            backIcon.setImageResource(backIconRes);
        }
        if (titleSize != 0) {
            titleView.setTextSize(titleSize);
        }
    }

    public void setOnViewCallBack(OnBackClickListener listener) {
        this.callback = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setWhiteBackIcon() {
        backIcon.setImageResource(R.mipmap.icon_back_white);
    }

    public void setFullVideoBackIcon() {
        backIcon.setImageResource(R.mipmap.icon_back_full_video);
    }

    /**
     * Switches to a white back icon and white title over a transparent background.
     */
    public void setTransparentStyle() {
        setWhiteBackIcon();
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        setTextColor(context.getResources().getColor(R.color.white));
    }

    public void setTransparentBackground() {
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Only back_iv has this view as its click listener.
        switch (v.getId()) {
            case R.id.back_iv:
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
                    // A callback replaces the default handling entirely; the Activity is not
                    // finished unless the callback does it.
                    callback.onBackClick();
                }
                break;
        }
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
