package com.cyrabex.hexiaoyu.ui.view;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A refresh header that shows nothing: the pull only triggers the refresh.
 */
public class EmptyHeader extends View implements RefreshHeader {

    public EmptyHeader(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
