/*
 * Places a full-size placeholder, inflated from layout_empty, inside a caller's container and
 * removes it again. Both show methods return early while a placeholder is showing, so this object
 * adds at most one at a time. hide removes it and clears the flag so that a later show works.
 */
package com.cyrabex.hexiaoyu.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class EmptyView {
    private Context mContext;
    private OnEmptyClickListener clickListener;
    ViewGroup container;
    private boolean showing;
    View emptyView;
    public EmptyView(Context context) {
        mContext = context;
    }

    /**
     * A null or empty title keeps the layout's default text.
     */
    public void showEmpty(ViewGroup container, String title) {
        if (showing) {
            return;
        }
        this.container = container;
        // Inflating with a null parent leaves the view without layout params, so addView below
        // passes MATCH_PARENT params explicitly.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        TextView textView = emptyView.findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(emptyView,layoutParams);
        showing = true;
    }

    public void showEmptyWithAction(ViewGroup container, int iconResId, String title, String actionText, OnEmptyClickListener listener) {
        if (showing) {
            return;
        }

        clickListener = listener;
        this.container = container;

        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        ImageView imageView = emptyView.findViewById(R.id.logo_iv);
        TextView textView = emptyView.findViewById(R.id.title_tv);
        TextView button = emptyView.findViewById(R.id.button);
        FontUtils.applyLanting(button);
        imageView.setImageResource(iconResId);
        textView.setText(title);
        // An empty action text hides the button, leaving only the icon and the title.
        if (TextUtils.isEmpty(actionText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(actionText);
        }
        // The handler reads clickListener when the click happens, so it always calls the listener
        // from the latest showEmptyWithAction call.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(emptyView,layoutParams);
        showing = true;
    }

    public void hide() {
        // Does nothing when nothing has been shown since the last hide.
        if (container == null || emptyView == null) {
            return;
        }
        container.removeView(emptyView);
        showing = false;
        emptyView = null;
    }

    public interface OnEmptyClickListener {

        void onClick();
    }
}
