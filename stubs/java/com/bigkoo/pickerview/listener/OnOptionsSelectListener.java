/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not the library: only what this app calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index of each column; columns that are not shown report 0. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
