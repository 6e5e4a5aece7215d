/*
 * Reports the index of a tab gaining or losing selection.
 */
package com.cyrabex.hexiaoyu.ui.view.tablayout;

public interface TabSelectListener {
    void onTabSelected(int position);

    void onTabUnselected(int position);
}
