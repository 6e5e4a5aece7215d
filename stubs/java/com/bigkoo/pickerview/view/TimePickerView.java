/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not the library: a date picker with year,
 * month and day wheels (the columns this app asks for), kept inside the given range.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final Calendar start, end, chosen;
    private final NumberPicker year, month, day;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = dayOf(options.startDate, 1900, 0, 1);
        end = dayOf(options.endDate, 2100, 11, 31);
        chosen = dayOf(options.date, -1, 0, 0);
        clamp();
        year = addWheel();
        month = addWheel();
        day = addWheel();
        boolean[] type = options.type;
        year.setVisibility(type.length > 0 && type[0] ? View.VISIBLE : View.GONE);
        month.setVisibility(type.length > 1 && type[1] ? View.VISIBLE : View.GONE);
        day.setVisibility(type.length > 2 && type[2] ? View.VISIBLE : View.GONE);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The day is set to 1 while year and month move, so that e.g. 31 never spills into
                // the next month, then put back within the new month.
                int wantedDay = day.getValue();
                chosen.set(Calendar.DAY_OF_MONTH, 1);
                chosen.set(Calendar.YEAR, year.getValue());
                chosen.set(Calendar.MONTH, month.getValue() - 1);
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(wantedDay, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                clamp();
                refresh();
            }
        };
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);
        day.setOnValueChangedListener(onChange);
        refresh();
    }

    /** The given day at midnight, or the given fallback (year -1: today). */
    private static Calendar dayOf(Calendar given, int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        if (given != null) {
            c.setTimeInMillis(given.getTimeInMillis());
        } else if (y >= 0) {
            c.set(y, m, d);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private void clamp() {
        if (chosen.before(start)) {
            chosen.setTimeInMillis(start.getTimeInMillis());
        } else if (chosen.after(end)) {
            chosen.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets each wheel's bounds from the range and the other wheels, then its value. */
    private void refresh() {
        int y = chosen.get(Calendar.YEAR), m = chosen.get(Calendar.MONTH) + 1;
        set(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        boolean startYear = y == start.get(Calendar.YEAR), endYear = y == end.get(Calendar.YEAR);
        set(month, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12, m);
        boolean startMonth = startYear && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && m == end.get(Calendar.MONTH) + 1;
        set(day, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : chosen.getActualMaximum(Calendar.DAY_OF_MONTH),
                chosen.get(Calendar.DAY_OF_MONTH));
    }

    private static void set(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(Math.min(min, max));
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(chosen.getTime(), submitView);
        }
    }
}
