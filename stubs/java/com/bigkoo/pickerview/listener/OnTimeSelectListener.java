/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not the library: only what this app calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** date is the chosen day at midnight; v is the view that confirmed it. */
    void onTimeSelect(Date date, View v);
}
