/*
 * Deprecated view holder with no fields and no binding; its only constructor is protected.
 */
package com.cyrabex.hexiaoyu.ui.holder.homepage;

import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public class HomeBannerHolder extends RecyclerView.ViewHolder {

    protected HomeBannerHolder() {
        super(null);
    }
}
