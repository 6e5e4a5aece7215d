/*
 * Callback contract for a tab control: one method for a newly selected tab, one for a repeat tap.
 */
package com.cyrabex.hexiaoyu.ui.view.tablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
