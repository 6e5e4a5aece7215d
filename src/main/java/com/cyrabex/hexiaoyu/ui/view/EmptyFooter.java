package com.cyrabex.hexiaoyu.ui.view;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A load-more footer that shows nothing: the pull only triggers the load.
 */
public class EmptyFooter extends View implements RefreshFooter {

    public EmptyFooter(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
