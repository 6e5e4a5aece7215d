/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not the library: the settings the two
 * builders collect for their picker, as this app sets them.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public String title = "";
    public String submitText = "确定";
    public String cancelText = "取消";
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int titleSize = 18;
    public int buttonSize = 17;
    public int contentSize = 18;

    /** Time picker: shown columns (year, month, day, hour, minute, second), range and start date. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate, endDate, date;

    /** Options picker: wrap-around per column and the first column's starting index. */
    public boolean cyclic;
    public int option1;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
