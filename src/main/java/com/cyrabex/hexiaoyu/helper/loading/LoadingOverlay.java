/*
 * Adds a full-size loading view to a caller-supplied ViewGroup and removes it again. The attached
 * flag makes repeated show calls add only one copy.
 */
package com.cyrabex.hexiaoyu.helper.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrabex.hexiaoyu.R;

public class LoadingOverlay {
    private Context context;
    View loadingView;
    ViewGroup parent;
    private boolean attached;

    public LoadingOverlay(Context context) {
        this.context = context;
    }

    /**
     * Does nothing while already attached. Otherwise it inflates a fresh view on each call and
     * sizes it to match the parent in both directions.
     */
    public void show(ViewGroup parent) {
        if (attached) {
            return;
        }
        this.parent = parent;
        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(loadingView, params);
        attached = true;
    }

    /**
     * Returns early when nothing was ever shown, or after an earlier hide, because loadingView is
     * cleared here. The parent reference is kept.
     */
    public void hide() {
        if (parent == null || loadingView == null) {
            return;
        }
        parent.removeView(loadingView);
        attached = false;
        loadingView = null;
    }

    public boolean isShowing() {
        return attached;
    }

}
